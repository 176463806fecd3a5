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
  String[] result;
  int lastProgress = 0;
  String extraText = "";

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

  protected String postMultipart(Object[] paramArrayOfObjects)
  {
     Map localHashMap = new HashMap();
     String str4;
     String str1;
    //url地址
    String str2 = (String)paramArrayOfObjects[0];
    if (paramArrayOfObjects.length != 6)
        str1 = null;
    else
    {
        File localFile = (File)paramArrayOfObjects[1];
        String str3 = (String)paramArrayOfObjects[2];
        str4 = (String)paramArrayOfObjects[3];
        callback = (UploadProgressDialog)paramArrayOfObjects[4];
        result = (String[])paramArrayOfObjects[5];

        localHashMap.put(str3, localFile);
        if (str2 != null && str2.trim().length() != 0)
        {
            String boundary = "---------------------------7d" + System.currentTimeMillis();
            String str6 = "--" + boundary + "\r\n";
            String str7 = "--" + boundary + "--\r\n";
            String str8 = str6 + "Content-Disposition: form-data; name=\"%1$s\"\r\n\r\n%2$s\r\n";
            String fileMetaTpl = str6 + "Content-Disposition: form-data; name=\"%1$s\"; filename=\"%2$s\"\r\nContent-Type: %3$s\r\n\r\n";
            StringBuffer localStringBuffer = new StringBuffer();
            Socket localSocket = null;
            InputStream localInputStream = null;
            try
            {
                MimeTypes localMime = new MimeTypes();
                long totalContentLen = 0L;

                // 先计算请求体总长度（含文件后的换行），用于 Content-Length
                for (String mapKey : (Set<String>) localHashMap.keySet()){
                    Object mapValue = localHashMap.get((String)mapKey);
                    String str9;
                    if ((mapValue instanceof File))
                    {
                       File currentFile = (File)mapValue;
                       str9 = currentFile.getName();
                       totalContentLen += currentFile.length() + "\r\n".getBytes(str4).length;
                       str9 = String.format(fileMetaTpl, new Object[] { mapKey, str9, localMime.getMimeType(str9) });
                    }
                    else{
                                    str9 = String.format(str8, new Object[] { mapKey, mapValue });
                    }
                    totalContentLen += str9.getBytes(str4).length;
                }
                long localLong2 = totalContentLen + str7.getBytes(str4).length;
                URL localURL = new URL(str2);//处理url
                boolean secure = "https".equalsIgnoreCase(localURL.getProtocol());
                int port = -1 == localURL.getPort() ? (secure ? 443 : 80) : localURL.getPort();//端口
                localSocket = secure ? openSecureSocket(localURL.getHost(), port) : new Socket(localURL.getHost(), port);
                localSocket.setSoTimeout(0);
                localSocket.setReceiveBufferSize(2048);
                localSocket.setSendBufferSize(2048);
                OutputStream localOutputStream = localSocket.getOutputStream();
                String str10 = localURL.getFile();
                String str11 = String.format("POST %1$s HTTP/1.1\r\n%5$sHost: %4$s\r\nContent-Type: multipart/form-data; boundary=%2$s\r\nContent-Length: %3$d\r\n\r\n", new Object[] {  str10, boundary, Long.valueOf(localLong2), localURL.getHost(), secure ? "Connection: close\r\n" : "" });
                localOutputStream.write(str11.getBytes(str4));
                int i = 0;
                Iterator localIterator2 = localHashMap.keySet().iterator();
                while (localIterator2.hasNext())
                {
                    String str12 = (String)localIterator2.next();
                    Object localObject2 = localHashMap.get(str12);
                    File localObject3 = null;
                    String str9;
                    if ((localObject2 instanceof File))
                    {
                         localObject3 = (File)localObject2;
                         str9 = String.format(fileMetaTpl, new Object[] { str12, localObject3.getName(), localMime.getMimeType(((File)localObject3).getName()) });
                    }
                    else
                    {
                        str9 = String.format(str8, new Object[] { str12, localObject2 });
                    }
                    localOutputStream.write(str9.getBytes(str4));
                    if (localObject3 != null)
                    {
                        localInputStream = new FileInputStream((File)localObject3);
                        byte[] arrayOfByte = new byte[2048];
                        long localLong = 0;
                        while (true)
                        {
                            int k = localInputStream.read(arrayOfByte);
                            if (k == -1)
                                break;
                            localOutputStream.write(arrayOfByte, 0, k);
                            localLong += k;
                            if ((i != 0) && (100L * localLong / localLong2 - 1L < i))
                            {
                                continue;
                            }
                            publishProgress(new Integer[] { i });
                            i += 1;
                        }
                        localInputStream.close();
                        publishProgress(new Integer[] { Integer.valueOf(100) });
                        localOutputStream.write("\r\n".getBytes(str4));
                    }
                }
                localOutputStream.write(str7.getBytes(str4));
                localOutputStream.flush();
                Thread.sleep(500L);
                if (!secure)
                    localSocket.shutdownOutput();
                BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localSocket.getInputStream(), str4));
                for (String str5 = localBufferedReader.readLine(); str5 != null; str5 = localBufferedReader.readLine())
                    localStringBuffer.append(str5);
                System.out.println("{" + localStringBuffer + "}");
                if (!secure)
                    localSocket.shutdownInput();
                localSocket.close();
            }
            catch (Exception localException)
            {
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
            str1 = localStringBuffer.toString();
        }
        else
            str1 = "";
    }
    return str1;
  }




// 文件上传完成
  protected void parseResponse(String paramString)
  {
    if (!result.equals(""))
    {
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
