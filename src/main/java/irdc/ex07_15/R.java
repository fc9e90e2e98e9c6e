package irdc.ex07_15;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
    }
    public static final class drawable {
        public static final int a_22=0x7f020000;
        public static final int background=0x7f020001;
        public static final int black=0x7f020011;
        public static final int brackground_black=0x7f020002;
        public static final int brackground_black_a=0x7f020003;
        public static final int brackground_brown=0x7f020004;
        public static final int brackground_g=0x7f020005;
        public static final int brackground_green=0x7f020006;
        public static final int brackground_green_flower=0x7f020007;
        public static final int brackground_purple=0x7f020008;
        public static final int brackground_purple_a=0x7f020009;
        public static final int camera=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int img_exit=0x7f02000c;
        public static final int img_tool=0x7f02000d;
        public static final int map=0x7f02000e;
        public static final int network=0x7f02000f;
        public static final int photo=0x7f020010;
        public static final int white=0x7f020012;
    }
    public static final class id {
        public static final int BANNER=0x7f040000;
        public static final int Btn_ok=0x7f04000f;
        public static final int Btnexit=0x7f04000a;
        public static final int Btnlogin=0x7f040008;
        public static final int Btnreg=0x7f040007;
        public static final int EditText_Account=0x7f040005;
        public static final int EditText_Password=0x7f040006;
        public static final int EditText_account=0x7f04000b;
        public static final int EditText_email=0x7f04000e;
        public static final int EditText_little_name=0x7f04000d;
        public static final int EditText_narrative=0x7f04001d;
        public static final int EditText_password=0x7f04000c;
        public static final int IAB_BANNER=0x7f040002;
        public static final int IAB_LEADERBOARD=0x7f040003;
        public static final int IAB_MRECT=0x7f040001;
        public static final int adView=0x7f040004;
        public static final int check_remember=0x7f040009;
        public static final int imageViewObj=0x7f04001c;
        public static final int img_camera=0x7f040013;
        public static final int img_photo=0x7f040014;
        public static final int mSurfaceView1=0x7f040017;
        public static final int myButton1=0x7f040018;
        public static final int myButton2=0x7f040019;
        public static final int myButton3=0x7f04001a;
        public static final int myImageView1=0x7f04001b;
        public static final int selectfilebutton=0x7f04001e;
        public static final int text_camera=0x7f040015;
        public static final int text_photo=0x7f040016;
        public static final int widget27=0x7f040011;
        public static final int widget28=0x7f040012;
        public static final int widget3=0x7f040010;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int register=0x7f030001;
        public static final int take_layout_main=0x7f030002;
        public static final int take_layout_picture=0x7f030003;
        public static final int take_layout_picture_upload=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int check_login_user=0x7f05000b;
        public static final int check_remember_user=0x7f05000a;
        public static final int hello=0x7f050000;
        public static final int img_camera_font=0x7f050006;
        public static final int img_map_font=0x7f050009;
        public static final int img_map_network_font=0x7f050008;
        public static final int img_photo_font=0x7f050007;
        public static final int selectfilebutton=0x7f05000f;
        public static final int str_button1=0x7f050002;
        public static final int str_button2=0x7f050003;
        public static final int str_choose_picture=0x7f05000d;
        public static final int str_err_nogps=0x7f05000c;
        public static final int str_err_nosd=0x7f050005;
        public static final int str_photo_narrative=0x7f05000e;
        public static final int str_take_picture=0x7f050004;
    }
    public static final class styleable {
        public static final int[] com_google_ads_AdView = {
            0x7f010000, 0x7f010001
        };
        public static final int com_google_ads_AdView_adSize = 0;
        public static final int com_google_ads_AdView_adUnitId = 1;
    };
}
