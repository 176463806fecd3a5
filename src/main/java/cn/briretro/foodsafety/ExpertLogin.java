/*
 * Drives the expert login screen, which checks the inputs and the network before handing the
 * entered name and password, with a loading dialog, to ExpertLoginThread, and saves or restores
 * encrypted credentials in the "login_log" preferences. All UI changes from worker threads go
 * through handler, whose handleMessage runs on the main thread and switches on codes 1 to 5. When
 * a message 2 carries the registration-verify text, a background thread downloads an XML config,
 * reads areaCode and smsServiceNo, and asks the registration service whether this device is known.
 * If it is not, the user is asked to verify by SMS. Once that SMS is sent, retryTask polls the
 * registration status on a HandlerThread every 5 seconds, and on success the login button is
 * clicked again.
 */
package cn.briretro.foodsafety;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.base.BaseLocationActivity;
import cn.briretro.foodsafety.dialog.LoadingDialog;
import cn.briretro.foodsafety.net.api.LoginClient;
import cn.briretro.foodsafety.net.api.SmsRegisterClient;
import cn.briretro.foodsafety.util.Crypto;
import cn.briretro.foodsafety.widget.ResizeLayout;
import cn.briretro.sms.SmsCallback;
import cn.briretro.sms.SmsController;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExpertLogin extends BaseLocationActivity implements Handler.Callback,
        ActivityCompat.OnRequestPermissionsResultCallback, SmsCallback {
	
	/**
	 * 登录按钮
	 */
	private Button loginButton;

	LoginClient loginClient;
	/**
	 * 记住用户名的密码按钮，自动登陆按钮
	 */
	CheckBox psdRemember, autoLogin;
	/**
	 * 输入用户名，用户密码
	 */
	EditText loginName, loginPsd;

	double latitude;
	double longitude;
	int altitude;

	/**
	 * 登录时使用的用户名和密码
	 */
	String userName;
	String userPassword;
	
	private String areaCode, smsServiceNo;
	
	/**
	 * Built during field setup on the main thread with this activity as callback, so worker
	 * threads post codes here instead of touching views directly.
	 */
	Handler handler = new Handler(this);
	
	private SharedPreferences prefs;

	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView progressText;

	private HandlerThread workThread;
	private Handler workHandler;
	/**
	 * Counts status polls; handleMessage case 4 turns it into progress, and a value above 12 means
	 * polling has given up.
	 */
	private int retries = 0;
	// 在工作线程中轮询注册状态
	private Thread retryTask = new Thread(){
		@Override
		public void run() {
			pollVerifyStatus();
		}
	};
	
	/**
	 * Takes the text of the first child of any top-level areaCode or smsServiceNo element; an
	 * element with no child throws, which is caught and yields false.
	 */
	private boolean parseConfig(InputStream inputStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			Document document = factory.newDocumentBuilder().parse(inputStream);
			Element root = document.getDocumentElement();
			NodeList childNodes = root.getChildNodes();
			for (int j = 0; j < childNodes.getLength(); j++) {
				Node childNode =  childNodes.item(j);
				if(childNode.getNodeType() == Node.ELEMENT_NODE){
					Element childElement = (Element) childNode;
					if("areaCode".equals(childElement.getNodeName())){
						areaCode = childElement.getFirstChild().getNodeValue();;
					} else if("smsServiceNo".equals(childElement.getNodeName())){
						smsServiceNo = childElement.getFirstChild().getNodeValue();;
					}
				}
			}
			// Success only means the root has more than one child node of any kind, whitespace
			// text included; it does not confirm that either field was found.
			if(childNodes.getLength() > 1) return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void bindViews(){
		/**
		 * 获取登录按钮
		 */
		loginButton = (Button) this.findViewById(R.id.login);
		loginName = (EditText) findViewById(R.id.loginname);
		loginPsd = (EditText) findViewById(R.id.loginpsd);
		psdRemember = (CheckBox) findViewById(R.id.psdremember);
		autoLogin = (CheckBox) findViewById(R.id.autologin);
		progressLayout = (LinearLayout) findViewById(R.id.progress);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressText = (TextView) findViewById(R.id.progress_text);

		// Login runs only after both fields pass validation and a network is connected; the texts
		// are copied into userName and userPassword before the dialog starts.
		loginButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (!validateInput()) {// 判断用户名和密码不能为空
								return;
							}
							if (!isNetworkAvailable()) {// 当前网络是否可用
								Toast.makeText(ExpertLogin.this, "网络设置中未设置联接",
										Toast.LENGTH_SHORT).show();
								return;
							}
							userName = loginName.getText().toString();
							userPassword = loginPsd.getText().toString();
							showLoginProgress();// 登录操作
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		loginName.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if("".equals(s.toString().trim())){
					loginButton.setText("登录");
					findViewById(R.id.copyright).setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 验证用户输入用户名不能为空（空格也不行哦），或密码为空
	 * 
	 * */
	final Boolean validateInput() {

		String msg = "";
		// The name is checked first, so only one message is shown at a time, and focus moves to
		// the offending field; whitespace-only input counts as empty.
		if ("".equals(loginName.getText().toString().trim())) {
			msg = "用户名不能为空，请输入用户名";
			loginName.requestFocus();
		} else if ("".equals(loginPsd.getText().toString().trim())) {
			msg = "密码不能为空，请输入密码";
			loginPsd.requestFocus();
		}
		if (!"".equals(msg)) {
			new AlertDialog.Builder(new ContextThemeWrapper(
					ExpertLogin.this, R.style.largeCustomProgressBar))
					.setTitle("登陆失败")
					.setIcon(R.drawable.waringico)
					.setMessage(msg)
					.setNegativeButton("确定",
							null)
					.show();
			return false;
		} else {
			return true;
		}

	}

	// 采用Android的接口，检查网络状态是否可用
	final Boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					// Requires both isConnected and the CONNECTED state; a missing service or any
					// exception is treated as no network.
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			Log.v("检查网络错误", ex.toString());
		}
		return false;
	}

	final void fetchConfigAndVerify(){
		try {
			HttpClient client = new DefaultHttpClient();
			// Both the connect and read timeouts are 3000 ms, so a slow config server fails into
			// the catch within a few seconds.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
			HttpGet get = new HttpGet(
					"https://config.example/srv/appConfig.xml");
			HttpResponse response = client.execute(get);
			InputStream inputStream = response.getEntity().getContent();
			// parseConfig fills areaCode and smsServiceNo, which the registration check here and
			// sendVerifySms both depend on.
			boolean isSuccess = parseConfig(inputStream);
			inputStream.close();
			if(isSuccess) {
				SmsRegisterClient registerClient = new SmsRegisterClient();
				if(registerClient.isRegistered(areaCode, getString(R.string.systemcode), ExpertApplication.getInstance().getDeviceUuid())) {
					Thread.sleep(1000);
				} else {
					// Code 3 opens the verify dialog, whose confirm button leads to
					// checkSmsPermission and then the SMS.
					handler.sendEmptyMessage(3);//注册
				}
			} else {
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any network, parse or registration-call failure reaches the user as a message 2
			// carrying this text.
			handler.obtainMessage(2, "获取验证信息失败，请检查网络").sendToTarget();
		}	
	}
	
	final void pollVerifyStatus(){
		try {
			// Reports the current retries before the check, so the bar moves even while the status
			// stays unchanged.
			handler.sendEmptyMessage(4);
			SmsRegisterClient registerClient = new SmsRegisterClient();
			if(registerClient.isRegistered(areaCode, getString(R.string.systemcode), ExpertApplication.getInstance().getDeviceUuid())){
				// Setting retries to 12 and removing pending posts stops further polls once
				// registration is confirmed.
				retries = 12;
				if(workHandler != null){
					workHandler.removeCallbacks(retryTask);
				}
				handler.sendEmptyMessage(5);//注册成功
			} else {
				// Trace: polls run with retries 0 through 12; the one at 12 fails the test,
				// retries becomes 13, and code 4 then shows the failure dialog. That is 13 polls
				// over about 60 seconds.
				if(retries++ < 12){
					workHandler.postDelayed(retryTask, 5*1000);
				} else {
					handler.sendEmptyMessage(4);
					if(workHandler != null){
						workHandler.removeCallbacks(retryTask);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void checkSmsPermission(){
		if (Build.VERSION.SDK_INT >= 23) {
			int readSmsPermission = ContextCompat.checkSelfPermission(ExpertLogin.this, Manifest.permission.SEND_SMS);
			if (readSmsPermission != PackageManager.PERMISSION_GRANTED) {
				// When a rationale is due, only a toast is shown; no request is made and no SMS is
				// sent.
				if (ActivityCompat.shouldShowRequestPermissionRationale(ExpertLogin.this, Manifest.permission.SEND_SMS)) {
					Toast.makeText(this,"无法获取发送短信权限", Toast.LENGTH_SHORT).show();
				} else {
					// Request code 0 is the one onRequestPermissionsResult answers by sending the
					// SMS once permission is granted.
					ActivityCompat.requestPermissions(ExpertLogin.this, new String[]{Manifest.permission.SEND_SMS}, 0);//申请授权，
				}
			} else {
				sendVerifySms();
			}
		} else {
			sendVerifySms();
		}
	}

	private void sendVerifySms() {
		SmsController.getInstance().setContext(this);
		// Registers this activity for onSent and the other SMS callbacks, each of which
		// unregisters it again.
		SmsController.getInstance().register(this);
		// The body is areaCode, "00", the system code and the device UUID, joined by commas, so
		// parseConfig must have succeeded first.
		SmsController.getInstance().sendSms("+86"+smsServiceNo, areaCode+",00,"+ getString(R.string.systemcode)+","+ ExpertApplication.getInstance().getDeviceUuid());
		System.err.println(areaCode+",00,"+ getString(R.string.systemcode)+","+ ExpertApplication.getInstance().getDeviceUuid());
	}

	/**
	 * 保存用户登陆状态，记住密码时加密保存用户名和密码，否则只加密保存用户名
	 * 
	 * */
	public void saveLoginState() {
		SharedPreferences.Editor statesave = prefs.edit();
		try {
			// The name is always stored encrypted; the password is stored encrypted only when
			// remembering is on, and as an empty string otherwise.
			if (psdRemember.isChecked()) {
				statesave.putBoolean("psdremember", true);
				String name = Crypto.encrypt(
						loginName.getText().toString(), "CHANGEME");
				String pws = Crypto.encrypt(loginPsd
						.getText().toString(), "CHANGEME");
				statesave.putString("name", name);// 用户名加密后保存
				statesave.putString("password", pws);// 密码加密后保存
				statesave.commit();

			} else {
				statesave.putBoolean("psdremember", false);
				statesave.putString("name", Crypto
						.encrypt(loginName.getText().toString(), "CHANGEME"));// 用户名加密后保存
				statesave.putString("password", "");
				statesave.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if encryption threw above, so the auto-login flag is saved regardless.
		if (autoLogin.isChecked()) {
			statesave.putBoolean("autologin", true);
			statesave.commit();

		} else {
			statesave.putBoolean("autologin", false);
			statesave.commit();

		}

	}

	/**
	 * 恢复用户登陆的状态
	 * 
	 * **/
	public void restoreLoginState() {
		try {
			// 自动登陆
			if (prefs.getBoolean("autologin", false)) {
				try {
					autoLogin.setChecked(true);
					String name = Crypto.decrypt(
							ExpertLogin.this.prefs.getString("name", ""),
							"CHANGEME");// 解密
					String pwd = Crypto
							.decrypt(ExpertLogin.this.prefs.getString(
									"password", ""), "CHANGEME");

					userName = name;
					userPassword = pwd;
					showLoginProgress();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			// 记住密码
			if (prefs.getBoolean("psdremember", false)) {
				psdRemember.setChecked(true);
				String name = Crypto
						.decrypt(ExpertLogin.this.prefs.getString("name",
								""), "CHANGEME");// 解密
				String pwd = Crypto
						.decrypt(ExpertLogin.this.prefs.getString(
								"password", ""), "CHANGEME");
				loginName.setText(name);
				loginPsd.setText(pwd);
			} else {

				String name = Crypto
						.decrypt(ExpertLogin.this.prefs.getString("name",
								""), "CHANGEME");// 解密
				if (name != null) {
					loginName.setText(name);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These listeners are attached only after restoring, so the setChecked calls above do not
		// trigger them. They keep auto login from ever being on without remember.
		autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					autoLogin.setChecked(true);
					psdRemember.setChecked(true);
				}
			}
		});
		psdRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (!isChecked) {
					autoLogin.setChecked(false);
				}
			}
		});
	}

	/**
	 * 显示登陆框
	 * */
	public void showLoginProgress() {
		// The dialog is shown and filled before it and this activity are passed to
		// ExpertLoginThread.
		final LoadingDialog pd = new LoadingDialog(this, R.style.MyDialog);
		pd.show();
		pd.setTitleText("正在登录");
		pd.setMessageText("登录中，请稍候...");
		pd.onContentChanged();
		new ExpertLoginThread(this, pd).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);

		// 初始化数据操作
		loginClient = new LoginClient();
		// Preferences and view binding must both be ready before restoreLoginState, which reads
		// both.
		prefs = getSharedPreferences("login_log", MODE_PRIVATE);
		if(!isNetworkAvailable()) {
			Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
		}
		bindViews();// 绑定相应UI控件
		// 恢复登陆状态
		restoreLoginState();

		((ResizeLayout)findViewById(R.id.loginlayout)).setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void onResize(int w, int h, int oldw, int oldh) {
				// A shrinking height, such as when the soft keyboard opens, animates y from 0 to
				// -100 and the name field's top margin from 40 to 0 over 200 ms; growing reverses
				// this in 100 ms.
				if(h < oldh){
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator y = ObjectAnimator.ofFloat(null, "y", 0, -100);
					y.setDuration(200);
					y.setTarget(findViewById(R.id.copyright));
					ValueAnimator marginAnimator = ObjectAnimator.ofInt((RelativeLayout.LayoutParams)loginName.getLayoutParams(), "topMargin", 40, 0);
					marginAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// The animator only changes the LayoutParams field, so a layout pass
							// is requested at the end for the new margin to take effect.
							loginName.requestLayout();
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					marginAnimator.setDuration(200);
					AnimatorSet buttonSet = new AnimatorSet();
					buttonSet.setTarget(findViewById(R.id.loginbutton));
					buttonSet.playTogether(y, marginAnimator);
					animatorSet.playTogether(buttonSet);
					animatorSet.start();

				} else {
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator y = ObjectAnimator.ofFloat(null, "y", -100, 0);
					y.setDuration(100);
					y.setTarget(findViewById(R.id.copyright));
					ValueAnimator marginAnimator = ObjectAnimator.ofInt((RelativeLayout.LayoutParams)loginName.getLayoutParams(), "topMargin", 0, 40);
					marginAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							loginName.requestLayout();
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					marginAnimator.setDuration(100);
					AnimatorSet buttonSet = new AnimatorSet();
					buttonSet.setTarget(findViewById(R.id.loginbutton));
					buttonSet.playTogether(y, marginAnimator);
					animatorSet.playTogether(buttonSet);
					animatorSet.start();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0,1,1,"退出").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (workThread != null) {
			workThread.quit();// 停止轮询注册状态
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case 1:
				// Menu item 1, "退出", ends the whole process rather than just this activity.
				System.exit(0);
				break;
		}
		return false;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case 1://登录成功
				if(msg.arg1 == 10)
				{
					findViewById(R.id.copyright).setVisibility(View.VISIBLE);
				}
				else
				{
					findViewById(R.id.copyright).setVisibility(View.GONE);
				}
				setProgressBarIndeterminateVisibility(false);
				break;
			case 2:
				if(msg.obj!=null ){
					// Text holding the regist_verify string starts verification instead of a
					// toast; SEND_SMS is requested early with code 1, which
					// onRequestPermissionsResult ignores.
					if(msg.obj.toString().contains(getString(R.string.regist_verify))){
						if (Build.VERSION.SDK_INT >= 23
								&& ContextCompat.checkSelfPermission(ExpertLogin.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(ExpertLogin.this, Manifest.permission.SEND_SMS)) {
								Toast.makeText(this, "无法获取短信权限", Toast.LENGTH_SHORT).show();
							} else {
								ActivityCompat.requestPermissions(ExpertLogin.this, new String[]{Manifest.permission.SEND_SMS}, 1);// 预先申请，用户确认验证后才发送
							}
						}
						new Thread(){
							@Override
							public void run() {
								fetchConfigAndVerify();
							}
						}.start();
					} else {
						Toast.makeText(this,msg.obj.toString(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case 3:
			{
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setTitle("食安通用户验证提示");
				d.setCancelable(false);
				d.setMessage(getString(R.string.regist_mobile));
				d.setPositiveButton("立即验证", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkSmsPermission();
					}
				});
				d.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				d.create().show();
			}
				break;
			case 4:
				progressLayout.setVisibility(View.VISIBLE);
				// Integer math: retries 3 gives 25, 12 gives 100, and 13, the give-up value, gives
				// 108.
				progressBar.setProgress(retries * 25 /3);
				// Above 12 only happens after polling gives up, and the Retry button then goes to
				// ExpertLoginRetryListener.
				if(retries > 12){
					progressText.setText(R.string.inspect_state_fail);
					AlertDialog.Builder d = new AlertDialog.Builder(this);
					d.setTitle("食安通用户验证提示");
					d.setCancelable(false);
					d.setMessage(getString(R.string.inspect_state_fail));
					d.setPositiveButton("重试", new ExpertLoginRetryListener(this));
					d.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					d.create().show();
				}
				break;
			case 5:
				progressBar.setProgress(100);
				progressText.setText("注册成功");
				//进行登录操作
				loginButton.performClick();
				break;
		}
		return false;
	}
	
	// 重新开始轮询注册状态
	final void resetState() {
		// Restarts polling from zero; if onSent never created the work thread, nothing is posted.
		retries = 0;
		if(workHandler != null){
			workHandler.post(retryTask);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 0:// 用户点了“立即验证”
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					sendVerifySms();
				} else {
					Toast.makeText(this, "无法获取发送短信权限", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onSent() {
		SmsController.getInstance().unregister();
		retries = 0;
		// The HandlerThread is created once, on the first successful send, and reused by later
		// sends and retries.
		if(workHandler == null){
			workThread = new HandlerThread("TH");
			workThread.start();
			workHandler = new Handler(workThread.getLooper());
		}
		workHandler.post(retryTask);
	}

	@Override
	public void onSendFailed() {
		SmsController.getInstance().unregister();
		// The bar is set to 100 so the failure text reads as a finished state.
		progressLayout.setVisibility(View.VISIBLE);
		progressBar.setProgress(100);
		progressText.setText("注册失败，请检查SIM卡及发送短信权限");
	}

	@Override
	public void onDelivered() {
		SmsController.getInstance().unregister();
	}

	@Override
	public void onDeliveryFailed() {
		SmsController.getInstance().unregister();
		progressLayout.setVisibility(View.VISIBLE);
		progressBar.setProgress(100);
		progressText.setText("短信未送达，请确认手机可发送短信");
	}
}
