package irdc.ex07_15;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

public class take_gofun extends Activity implements Runnable{
    private EditText account,password;
    private Button Btn_login,Btn_exit,Btn_reg;
    private String acc,psw;
    private String[] row;
    private SharedPreferences sp;
    private CheckBox cbrp,cbal;
    private ProgressDialog ProDialog;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * dialog and start activities; it relies on ProDialog having been set by post() before run()
     * sends its message.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg){
    		ProDialog.dismiss();
    		Intent intent=new Intent();
            intent.setClass(take_gofun.this, take_main.class);
            startActivity(intent);
            take_gofun.this.finish();
    	}
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);        
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        account=(EditText)findViewById(R.id.EditText_Account);
        password=(EditText)findViewById(R.id.EditText_Password);
        cbrp=(CheckBox)findViewById(R.id.check_remember);
        Btn_login=(Button)findViewById(R.id.Btnlogin);
        Btn_exit=(Button)findViewById(R.id.Btnexit);
        Btn_reg=(Button)findViewById(R.id.Btnreg);
        Btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.exit(0);
				
			}
		});
        Btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        acc=account.getText().toString();
		        psw=password.getText().toString();
				Log.i("tag", "Account:"+account.getText().toString());

				// Only a checked box saves the typed account and password, each with its own
				// commit; unchecking later does not erase earlier values.
				if(cbrp.isChecked())
				{
					sp=getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
					sp.edit().putString("account", account.getText().toString()).commit();
					sp.edit().putString("password", password.getText().toString()).commit();
				}

				// The network call must run off the main thread; post() sends every UI update back
				// through runOnUiThread.
				new Thread(){
					public void run(){
						post("account",acc,"password",psw);
					}
				}.start();
		        
			}
		});

        Btn_reg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        Intent intent=new Intent();
		        intent.setClass(take_gofun.this, take_gofun_register.class);
		        startActivity(intent);		        
			}
		});
        // Runs after the views are found and before the checkbox listener is attached, so
        // restoring the checked state does not write the same flag back.
        InitConfig();
        cbrp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          	sp=getSharedPreferences("UserInfo", Context.MODE_PRIVATE); 
            sp.edit().putBoolean("cbrp",isChecked).commit();
          }
        });
    }
    /**
     * A missing key gives a null account or password, which setText treats as empty, and an
     * unchecked box.
     */
    private void InitConfig(){
    	sp=getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
    	account.setText(sp.getString("account", null));
    	password.setText(sp.getString("password", null));
    	cbrp.setChecked(sp.getBoolean("cbrp", false));
    }
    /**
     * Returns the empty string on every path; the outcome reaches the user only through the toasts
     * and the screen switch queued on the UI thread.
     */
    private String post(String postname_account,String postmessage_account,String postname_password,String postmessage_password){
    	// The host comes from the gofun.server system property and falls back to a built-in
    	// default when the property is unset.
    	String uriAPI=System.getProperty("gofun.server","http://203.0.113.10")+"/gofun/login.php";
//        HttpPost、HttpResponse 和 HttpEntity 物件   
        HttpPost httpRequest =new HttpPost(uriAPI);  
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(postname_account, postmessage_account));//輸入要傳遞的資料
        params.add(new BasicNameValuePair(postname_password, postmessage_password));
        
        try{
	        /*發出 HTTP request */   
	        httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));  
	        HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);  
/*	            若狀態碼為 200 ok */   
	        if(httpResponse.getStatusLine().getStatusCode() == 200)  
	        {  
	        	InputStream is = httpResponse.getEntity().getContent();
	        	byte[] data = new byte[1024];
	        	int n = 0;
	            ByteArrayBuffer buf = new ByteArrayBuffer(1024);
	            // Reads 1024-byte chunks until read returns -1. A 2500-byte body takes reads of
	            // 1024, 1024 and 452 bytes, and the buffer grows as needed.
	            while (true)
                {
                    n = is.read(data);

                    if (n == -1)
                    {
                        break;
                    }

                    buf.append(data, 0, n);
                }
	            String strResult = new String(buf.toByteArray(),"UTF-8");
	            row = strResult.split("\n");	            
	            ((share) this.getApplication()).member_data(row[1],row[2],row[3],row[4],row[5]);
	    
	            // The dialog is created on the UI thread before the waiting thread starts, so
	            // ProDialog is set by the time the handler dismisses it.
	            runOnUiThread(new Runnable(){ public void run(){
	            ProDialog = new ProgressDialog(take_gofun.this);
	            ProDialog.setMessage("登入中...");
	            ProDialog.show();
	            new Thread(take_gofun.this).start();
	            }});
    		}  				
	        else runOnUiThread(new Runnable(){ public void run(){
	            Toast.makeText(take_gofun.this,"發生例外事件",Toast.LENGTH_LONG).show();
	        }});

        }  
//           	try 區塊若有發生 異常事件 便會執行 catch 區塊。   
        catch(ClientProtocolException e)  
        {  
            e.printStackTrace();
            runOnUiThread(new Runnable(){ public void run(){
            Toast.makeText(take_gofun.this,"發生例外事件",Toast.LENGTH_LONG).show();
            }});
        }  
        catch(IOException e)  
        {  
            e.printStackTrace();  
            runOnUiThread(new Runnable(){ public void run(){
            Toast.makeText(take_gofun.this,"發生例外事件",Toast.LENGTH_LONG).show();
            }});
        }  
        catch(Exception e)  
        {  
        	e.printStackTrace();
            runOnUiThread(new Runnable(){ public void run(){
            Toast.makeText(take_gofun.this,"帳號密碼錯誤",Toast.LENGTH_LONG).show();
            }});
        }
        return "";
    }

	@Override
	public void run() {
		try {
			// Ten sleeps of 500 ms give about a 5-second delay before the handler switches
			// screens; an interrupt skips the message and leaves the dialog open.
			for(int i=0;i<10;i++)
			{
				Thread.sleep(500);
			}
			handler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
}
