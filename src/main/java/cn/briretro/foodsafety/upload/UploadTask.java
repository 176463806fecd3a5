/*
 * Uploads one file as a multipart/form-data POST written by hand over a plain or TLS socket,
 * reports percent progress to an upload dialog and parses the reply into an array the caller
 * supplies. doInBackground passes six arguments to postMultipart: URL, File, form field name,
 * charset, dialog and a String array with at least two slots. The body length is summed before
 * connecting so that Content-Length matches, and then the headers, the file part and the closing
 * boundary are streamed. onPostExecute hands the whole response text to parseResponse, which fills
 * result[0] with the code and result[1] with the message.
 */
package cn.briretro.foodsafety.upload;

import android.os.AsyncTask;

import cn.briretro.foodsafety.cls.MimeTypes;
import cn.briretro.foodsafety.dialog.UploadProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class UploadTask extends AsyncTask
{
  UploadProgressDialog callback;
  Map params = new HashMap();
  /**
   * Output array from the caller: parseResponse writes the code to index 0 and the message to
   * index 1.
   */
  String[] result;
  int lastProgress = 0;
  String extraText = "";

  /**
   * Opens a TLS socket with the default factory and completes the handshake. It then checks the
   * certificate against the host name with the default HTTPS verifier, and on a mismatch closes
   * the socket and throws SSLPeerUnverifiedException.
   */
  private static Socket openSecureSocket(String host, int port) throws IOException
  {
      SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
      socket.startHandshake();
      if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession()))
      {
          socket.close();
          throw new SSLPeerUnverifiedException("Host name mismatch: " + host);
      }
      return socket;
  }

  /**
   * Returns null when there are not exactly six arguments and an empty string for a blank URL.
   * Otherwise it returns every line the server sent, status line and headers included, joined
   * without line breaks; after an exception it returns whatever was read before it.
   */
  protected String postMultipart(Object[] paramArrayOfObjects)
  {
     Map parts = new HashMap();
     String charset;
     String response;
    //url地址
    String urlString = (String)paramArrayOfObjects[0];
    if (paramArrayOfObjects.length != 6)
        response = null;
    else
    {
        File localFile = (File)paramArrayOfObjects[1];
        String fieldName = (String)paramArrayOfObjects[2];
        charset = (String)paramArrayOfObjects[3];
        callback = (UploadProgressDialog)paramArrayOfObjects[4];
        result = (String[])paramArrayOfObjects[5];

        // The map holds only this file entry, but both loops below also handle plain field values.
        parts.put(fieldName, localFile);
        if (urlString != null && urlString.trim().length() != 0)
        {
            // The boundary differs per call because it uses the current time; each part starts
            // with --boundary and the body ends with --boundary--.
            String boundary = "---------------------------7d" + System.currentTimeMillis();
            String partStart = "--" + boundary + "\r\n";
            String lastBoundary = "--" + boundary + "--\r\n";
            String fieldMetaTpl = partStart + "Content-Disposition: form-data; name=\"%1$s\"\r\n\r\n%2$s\r\n";
            String fileMetaTpl = partStart + "Content-Disposition: form-data; name=\"%1$s\"; filename=\"%2$s\"\r\nContent-Type: %3$s\r\n\r\n";
            StringBuffer localStringBuffer = new StringBuffer();
            Socket localSocket = null;
            InputStream localInputStream = null;
            try
            {
                MimeTypes localMime = new MimeTypes();
                long totalContentLen = 0L;

                // 先计算请求体总长度（含文件后的换行），用于 Content-Length
                for (String mapKey : (Set<String>) parts.keySet()){
                    Object mapValue = parts.get(mapKey);
                    String partHead;
                    if ((mapValue instanceof File))
                    {
                       File currentFile = (File)mapValue;
                       partHead = currentFile.getName();
                       // A file part counts its header, its byte length and the CRLF written after
                       // the file; a field part counts only its formatted text, which already ends
                       // in CRLF.
                       totalContentLen += currentFile.length() + "\r\n".getBytes(charset).length;
                       partHead = String.format(fileMetaTpl, new Object[] { mapKey, partHead, localMime.getMimeType(partHead) });
                    }
                    else{
                                    partHead = String.format(fieldMetaTpl, new Object[] { mapKey, mapValue });
                    }
                    totalContentLen += partHead.getBytes(charset).length;
                }
                // Example: a 300-byte part header, a 10000-byte file, the 2-byte CRLF and, say, a
                // 48-byte closing boundary give Content-Length 10350.
                long contentLength = totalContentLen + lastBoundary.getBytes(charset).length;
                URL localURL = new URL(urlString);//处理url
                boolean secure = "https".equalsIgnoreCase(localURL.getProtocol());
                // With no port in the URL, https uses 443 and any other scheme 80.
                int port = -1 == localURL.getPort() ? (secure ? 443 : 80) : localURL.getPort();//端口
                localSocket = secure ? openSecureSocket(localURL.getHost(), port) : new Socket(localURL.getHost(), port);
                localSocket.setSoTimeout(0);
                localSocket.setReceiveBufferSize(2048);
                localSocket.setSendBufferSize(2048);
                OutputStream localOutputStream = localSocket.getOutputStream();
                String path = localURL.getFile();
                // Connection: close is sent only for https. For plain sockets the output side is
                // shut down after the body instead, and in both cases the reply is read until the
                // stream ends.
                String requestHead = String.format("POST %1$s HTTP/1.1\r\n%5$sHost: %4$s\r\nContent-Type: multipart/form-data; boundary=%2$s\r\nContent-Length: %3$d\r\n\r\n", new Object[] {  path, boundary, Long.valueOf(contentLength), localURL.getHost(), secure ? "Connection: close\r\n" : "" });
                localOutputStream.write(requestHead.getBytes(charset));
                int i = 0;
                Iterator localIterator2 = parts.keySet().iterator();
                while (localIterator2.hasNext())
                {
                    String mapKey = (String)localIterator2.next();
                    Object mapValue = parts.get(mapKey);
                    File currentFile = null;
                    String partHead;
                    if ((mapValue instanceof File))
                    {
                         currentFile = (File)mapValue;
                         partHead = String.format(fileMetaTpl, new Object[] { mapKey, currentFile.getName(), localMime.getMimeType(currentFile.getName()) });
                    }
                    else
                    {
                        partHead = String.format(fieldMetaTpl, new Object[] { mapKey, mapValue });
                    }
                    localOutputStream.write(partHead.getBytes(charset));
                    if (currentFile != null)
                    {
                        localInputStream = new FileInputStream(currentFile);
                        byte[] arrayOfByte = new byte[2048];
                        long sent = 0;
                        while (true)
                        {
                            int k = localInputStream.read(arrayOfByte);
                            if (k == -1)
                                break;
                            localOutputStream.write(arrayOfByte, 0, k);
                            sent += k;
                            // The first chunk always publishes 0. After that a value is published
                            // only when 100*sent/contentLength - 1 reaches i, and i grows by at
                            // most one per chunk. With contentLength 10000 and 2048-byte chunks,
                            // chunk 1 publishes 0, and chunk 2 (sent 4096, 40 - 1 = 39, which is
                            // at least 1) publishes 1, so values climb one per chunk until they
                            // catch up.
                            if ((i != 0) && (100L * sent / contentLength - 1L < i))
                            {
                                continue;
                            }
                            publishProgress(new Integer[] { i });
                            i += 1;
                        }
                        localInputStream.close();
                        // 100 is published once the file is fully read, whatever value the loop
                        // had reached.
                        publishProgress(new Integer[] { Integer.valueOf(100) });
                        localOutputStream.write("\r\n".getBytes(charset));
                    }
                }
                localOutputStream.write(lastBoundary.getBytes(charset));
                localOutputStream.flush();
                Thread.sleep(500L);
                if (!secure)
                    localSocket.shutdownOutput();
                BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localSocket.getInputStream(), charset));
                for (String line = localBufferedReader.readLine(); line != null; line = localBufferedReader.readLine())
                    localStringBuffer.append(line);
                System.out.println("{" + localStringBuffer + "}");
                if (!secure)
                    localSocket.shutdownInput();
                localSocket.close();
            }
            catch (Exception localException)
            {
                // On an exception the file stream and socket are closed here, errors while closing
                // are ignored, and the partial buffer still becomes the response.
                localException.printStackTrace();
                try
                {
                    if (localInputStream != null)
                        localInputStream.close();
                    if (localSocket != null)
                        localSocket.close();
                }
                catch (IOException e)
                {
                }
            }
            response = localStringBuffer.toString();
        }
        else
            response = "";
    }
    return response;
  }




// 文件上传完成
  protected void parseResponse(String paramString)
  {
    if (!result.equals(""))
    {
        // The reply is expected to hold code:X,message:'Y'}; for example
        // ...{code:0,message:'done'} gives "0" and "done". When ",message" or "'}" is absent, or
        // the markers are out of order, substring throws and the catch sets code "1" and an
        // upload-failed message.
        try{
            //截取形如 {code:xx,message:'xx'} 的返回中的 code 和 message
            result[0] = paramString.substring(paramString.indexOf("code:")+"code:".length(),paramString.indexOf(",message"));
            result[1] = paramString.substring(paramString.indexOf("message:'")+"message:'".length(), paramString.indexOf("'}"));
        }
        catch (Exception e)
        {
            result[0] = "1";
            result[1] = "文件上传失败！";
        }

    }
    super.onPostExecute(paramString);
  }

  /**
   * Runs on the UI thread through onProgressUpdate; it shows the value as text such as "37%" and
   * then calls onContentChanged on the dialog.
   */
  protected void updateProgress(Integer[] paramArrayOfInteger)
  {
    int i = paramArrayOfInteger[0];
    callback.setUploadNum(i+"%");

    callback.onContentChanged();
  }

  @Override
  protected Object doInBackground(Object[] objs)
  {
      return this.postMultipart(objs);
  }

  @Override
  protected void onPostExecute(Object s)
  {
      this.parseResponse((String) s);
  }

  @Override
  protected void onPreExecute()
  {
      super.onPreExecute();
  }

  @Override
  protected void onProgressUpdate(Object[] values)
  {
      this.updateProgress((Integer[])values);
  }



}
