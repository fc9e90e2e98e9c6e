/*
 * Registration screen: checks that all four fields are filled in and that the password has at
 * least four characters. It then posts the fields as a UTF-8 form on a background thread. A 200
 * reply shows a success toast, opens the login screen and closes this one; other replies and
 * exceptions only show a toast. Both validation failures show the same alert.
 */
package irdc.ex07_15;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class take_gofun_register extends Activity{
	private EditText account,password,little_name,email;
	private Button reg_ok;
	private String acc,psw,lit_na,em;
	private String[] row;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);  
        account=(EditText)findViewById(R.id.EditText_account);
        password=(EditText)findViewById(R.id.EditText_password);
        little_name=(EditText)findViewById(R.id.EditText_little_name);
        email=(EditText)findViewById(R.id.EditText_email);
        reg_ok=(Button)findViewById(R.id.Btn_ok);
        reg_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				acc=account.getText().toString();
				psw=password.getText().toString();
				lit_na=little_name.getText().toString();
				em=email.getText().toString();
				// The exact empty string is tested, so a field holding only spaces passes this
				// check.
				if("".equals(acc)||"".equals(psw)||"".equals(lit_na)||"".equals(em)) 
				{
					openOptionsDialog();
				}
				else
				{
				// Counts characters, so "abc" (length 3) opens the alert while "abcd" (length 4)
				// is posted.
				if(psw.length()>=4){
				new Thread(){
					public void run(){
						post("account",acc,"password",psw,"little_name",lit_na,"email",em);
					}
				}.start();
				}else{
					
					openOptionsDialog();
					
				}
				}
			}
			// The alert covers both the empty-field and the short-password case; its button does
			// nothing except close the dialog.
			private void openOptionsDialog(){
				new AlertDialog.Builder(take_gofun_register.this).setTitle("錯誤").setMessage("註冊不成功，密碼至少四碼 或 資料輸入不完全!").setPositiveButton("確認", new DialogInterface.OnClickListener(){ 
							@Override 
							public void onClick(DialogInterface dialog, int which) 
							{ 
								
							} 
						}).show(); 
				} 			
		});
        
    }


    private String post(String postname_account,String postmessage_account,String postname_password,String postmessage_password,
    		String postname_littlename,String postmessage_littlename,String postname_email,String postmessage_email){
    	// Uses the same gofun.server property and default host as the login post, with the
    	// register path appended.
    	String uriAPI=System.getProperty("gofun.server","http://203.0.113.10")+"/gofun/register.php";
//        HttpPost、HttpResponse 和 HttpEntity 物件   
        HttpPost httpRequest =new HttpPost(uriAPI);  
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(postname_account, postmessage_account));//輸入要傳遞的資料
        params.add(new BasicNameValuePair(postname_password, postmessage_password));
        params.add(new BasicNameValuePair(postname_littlename, postmessage_littlename));
        params.add(new BasicNameValuePair(postname_email, postmessage_email));
        
        try{
	        /*發出 HTTP request */   
	        httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));  
	        HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);  
	        // Only the status code decides success; the reply body is never read.
	        if(httpResponse.getStatusLine().getStatusCode() == 200)
	        runOnUiThread(new Runnable(){ public void run(){
    		Toast.makeText(take_gofun_register.this,"註冊成功",Toast.LENGTH_LONG).show();
            Intent intent=new Intent();
            intent.setClass(take_gofun_register.this, take_gofun.class);
            startActivity(intent);
            take_gofun_register.this.finish();
	        }});
	        else runOnUiThread(new Runnable(){ public void run(){
	            Toast.makeText(take_gofun_register.this,"註冊失敗",Toast.LENGTH_LONG).show();
	        }});

        } 
//           	try 區塊若有發生 異常事件 便會執行 catch 區塊。   
        catch(ClientProtocolException e)  
        {  
            e.printStackTrace();
            runOnUiThread(new Runnable(){ public void run(){
            Toast.makeText(take_gofun_register.this,"發生例外事件",Toast.LENGTH_LONG).show();
            }});
        }  
        catch(IOException e)  
        {  
            e.printStackTrace();  
            runOnUiThread(new Runnable(){ public void run(){
            Toast.makeText(take_gofun_register.this,"發生例外事件",Toast.LENGTH_LONG).show();
            }});
        }  
        catch(Exception e)  
        {  
            // Runtime failures land here and show the registration-failed message, not the generic
            // exception one.
            e.printStackTrace();
            runOnUiThread(new Runnable(){ public void run(){
            Toast.makeText(take_gofun_register.this,"註冊失敗",Toast.LENGTH_LONG).show();
            }});
        }
        // Always empty; the caller ignores the value.
        return "";
    }
}
