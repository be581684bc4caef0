package air.com.gongfubb.wksz.tv;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int opaque_blue = 2131296256;
    }

    public static final class drawable {
        public static final int air_72px_mobile_eula = 2130837504;
        public static final int banner = 2130837505;
        public static final int empty_history = 2130837506;
        public static final int history = 2130837507;
        public static final int home = 2130837508;
        public static final int ic_launcher = 2130837509;
        public static final int icon = 2130837510;
        public static final int launch = 2130837511;
        public static final int migu_online = 2130837512;
        public static final int migu_tv_icon = 2130837513;
        public static final int mp_warning_32x32_n = 2130837514;
        public static final int online = 2130837515;
        public static final int ouya_icon = 2130837516;
        public static final int tv_ad = 2130837517;
        public static final int tv_alipalogo = 2130837518;
        public static final int tv_alipay = 2130837519;
        public static final int tv_alipay_focused = 2130837520;
        public static final int tv_delete = 2130837521;
        public static final int tv_delete_focused = 2130837522;
        public static final int tv_fail = 2130837523;
        public static final int tv_info = 2130837524;
        public static final int tv_launch_logo = 2130837525;
        public static final int tv_loading = 2130837526;
        public static final int tv_logo = 2130837527;
        public static final int tv_logo_init = 2130837528;
        public static final int tv_pay = 2130837529;
        public static final int tv_pay_focused = 2130837530;
        public static final int tv_progress_logo = 2130837531;
        public static final int tv_scanplogo = 2130837532;
        public static final int tv_success = 2130837533;
        public static final int tv_user_foucs = 2130837534;
        public static final int tv_user_normal = 2130837535;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class id {
        public static final int CertificateDetails = 2131427347;
        public static final int Footer = 2131427346;
        public static final int Header = 2131427340;
        public static final int Line1 = 2131427345;
        public static final int Line2 = 2131427348;
        public static final int NegativeButton = 2131427351;
        public static final int NeutralButton = 2131427350;
        public static final int PositiveButton = 2131427352;
        public static final int ROW1 = 2131427341;
        public static final int ROW2 = 2131427343;
        public static final int ServerName = 2131427344;
        public static final int TrustQuestion = 2131427349;
        public static final int WarningImage = 2131427342;
        public static final int adview = 2131427328;
        public static final int button_cancel = 2131427339;
        public static final int button_ok = 2131427338;
        public static final int empty = 2131427337;
        public static final int file_save_button = 2131427334;
        public static final int file_save_label = 2131427333;
        public static final int file_save_name = 2131427335;
        public static final int file_save_panel = 2131427332;
        public static final int filecheck = 2131427331;
        public static final int filename = 2131427329;
        public static final int filepath = 2131427330;
        public static final int list = 2131427336;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_static_page = 2130903041;
        public static final int expandable_chooser_row = 2130903042;
        public static final int expandable_multiple_chooser_row = 2130903043;
        public static final int main = 2130903044;
        public static final int multiple_file_selection_panel = 2130903045;
        public static final int ssl_certificate_warning = 2130903046;
    }

    public static final class menu {
        public static final int main = 2131361792;
    }

    public static final class raw {
        public static final int adobelogo = 2131034112;
        public static final int debugger = 2131034113;
        public static final int debuginfo = 2131034114;
        public static final int icon = 2131034115;
        public static final int mms_cfg = 2131034116;
        public static final int rgba8888 = 2131034117;
        public static final int ss_cfg = 2131034118;
        public static final int ss_sgn = 2131034119;
        public static final int startga = 2131034120;
    }

    public static final class string {
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO = 2131099660;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR = 2131099658;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE = 2131099657;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING = 2131099659;
        public static final int IDA_CERTIFICATE_DETAILS = 2131099694;
        public static final int IDA_CURL_INTERFACE_ALLSESS = 2131099688;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 2131099693;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG = 2131099691;
        public static final int IDA_CURL_INTERFACE_NOSESS = 2131099685;
        public static final int IDA_CURL_INTERFACE_OK = 2131099686;
        public static final int IDA_CURL_INTERFACE_SERVER = 2131099689;
        public static final int IDA_CURL_INTERFACE_THISSESS = 2131099684;
        public static final int IDA_CURL_INTERFACE_TRUSTSER = 2131099690;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2 = 2131099687;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT = 2131099692;
        public static final int IDA_CURL_SSL_SECURITY_WARNING = 2131099683;
        public static final int app_name = 2131099649;
        public static final int app_version = 2131099661;
        public static final int application_name = 2131099651;
        public static final int audio_files = 2131099667;
        public static final int button_cancel = 2131099653;
        public static final int button_continue = 2131099654;
        public static final int button_exit = 2131099663;
        public static final int button_install = 2131099662;
        public static final int button_install_air_from_playstore = 2131099681;
        public static final int button_no = 2131099656;
        public static final int button_ok = 2131099670;
        public static final int button_yes = 2131099655;
        public static final int empty_file_list = 2131099671;
        public static final int file_download = 2131099665;
        public static final int file_save_as = 2131099664;
        public static final int file_upload = 2131099666;
        public static final int flash_browser_plugin = 2131099652;
        public static final int g_class_name = 2131099650;
        public static final int image_files = 2131099668;
        public static final int myver_name = 2131099648;
        public static final int text_air_missing_header = 2131099679;
        public static final int text_air_missing_text = 2131099680;
        public static final int text_dont_show_again = 2131099682;
        public static final int text_gamepreview_loading = 2131099676;
        public static final int text_gamepreview_loading_error = 2131099677;
        public static final int text_install_gamepreview_app = 2131099678;
        public static final int text_install_runtime = 2131099674;
        public static final int text_runtime_on_external_storage = 2131099675;
        public static final int text_runtime_required = 2131099673;
        public static final int title_adobe_air = 2131099672;
        public static final int video_files = 2131099669;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int Theme_NoShadow = 2131230722;
    }

    public static final class xml {
        public static final int provider_paths = 2130968576;
    }
}
