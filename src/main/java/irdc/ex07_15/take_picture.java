/*
 * On first creation launches the system camera, which writes a timestamped JPEG into a folder on
 * external storage. The activity keeps the file path across recreation and shows toasts for GPS
 * state and for a missing storage card. When the camera returns OK, it shows the path and switches
 * to take_main.
 */
package irdc.ex07_15;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class take_picture extends Activity implements SurfaceHolder.Callback 
{
	private static final int RESULT_CAPTURE_IMAGE = 1;
	private String strImgPath = "";
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.take_layout_picture);
		// A null bundle means first launch, so the camera starts. After recreation, for example
		// while the camera app was in front, only the saved path is restored, so a second capture
		// is not started.
		if (savedInstanceState == null)
			cameraMethod();
		else
			this.strImgPath = savedInstanceState.getString("strImgPath");
		
		// GPS state is only reported by a short toast; nothing else here depends on it.
		if (isGPSEnabled(take_picture.this))
		{
			Toast.makeText(take_picture.this, "GPS衛星定位：己啟動", Toast.LENGTH_SHORT).show();
		} 
		else 
		{
			Toast.makeText(take_picture.this, "GPS衛星定位：未啟動", Toast.LENGTH_SHORT).show();
		}
		
		// This check runs after cameraMethod has already sent the capture intent, so it only warns
		// with a long toast.
		if(! checkSDCard())
			mMakeTextToast(getResources().getText(R.string.str_err_nosd).toString(), true);
	}	

	public static boolean isGPSEnabled(Context context)
	{
	    LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	
	private void mMakeTextToast(String str, boolean isLong)
	{
		Toast.makeText(take_picture.this, str, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("strImgPath", this.strImgPath);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode)
		{
		case RESULT_CAPTURE_IMAGE :
			// A cancelled or failed capture leaves this activity open on its layout, with no
			// message.
			if(resultCode == RESULT_OK)
			{
				Toast.makeText(this, this.strImgPath, Toast.LENGTH_SHORT).show();
				
				Intent intent=new Intent();
	            intent.setClass(this, take_main.class);
				startActivity(intent);
				this.finish();
			}
			break;
			
		default : break;
		}
	}
		
	private boolean checkSDCard()
	{
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);                
	}
	
	private void cameraMethod()
	{
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Holds only the directory at this point so that outputDir and outputFile are built from
		// it; the file name is appended afterwards.
		this.strImgPath = Environment.getExternalStorageDirectory().toString() + "/CONSDCGMPIC/";
		// The name is 14 digits of local time to the second plus ".jpg", so two captures in the
		// same second get the same name.
		String strFileName =  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg"; 
		
		File outputDir = new File(this.strImgPath);
		if(!outputDir.exists())
			outputDir.mkdirs();
		
		File outputFile = new File(this.strImgPath, strFileName);
		
		// From here on the field holds the full file path, which is saved in the bundle and shown
		// when the capture succeeds.
		this.strImgPath += strFileName;
		
		Uri outputFileUri = Uri.fromFile(outputFile);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);                
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// The request code comes back to onActivityResult, which acts only on this value.
		startActivityForResult(imageCaptureIntent, RESULT_CAPTURE_IMAGE);  
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
