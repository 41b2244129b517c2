package com.dream.gib;

/* 定义应用程序中使用的所有资源。该文件,程序在编译时间自动生成
 * 不应手动修改 */
public final class R {
	/* 定义动画资源 */
	public static final class anim {
		public static final int push_left_in = 0x7f040000;
		public static final int push_left_out = 0x7f040001;
		public static final int push_right_in = 0x7f040002;
		public static final int push_right_out = 0x7f040003;
		public static final int slide_in_from_bottom = 0x7f040004;
		public static final int slide_in_from_top = 0x7f040005;
		public static final int slide_out_to_bottom = 0x7f040006;
		public static final int slide_out_to_top = 0x7f040007;
	}

	/* 定义自定义属性 */
	public static final class attr {
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
	}

	/* 定义颜色值 */
	public static final class color {
		public static final int bar = 0x7f090004;
		public static final int black = 0x7f09000c;
		public static final int blue = 0x7f090000;
		public static final int canvas = 0x7f090003;
		public static final int dark_gray = 0x7f09000e;
		public static final int dialog_link = 0x7f090011;
		public static final int gray = 0x7f09000d;
		public static final int password_edit = 0x7f090008;
		public static final int password_text = 0x7f090007;
		public static final int permission_background = 0x7f090010;
		public static final int permission_border = 0x7f09000f;
		public static final int second_title_color = 0x7f090002;
		public static final int ssl_text_label = 0x7f090009;
		public static final int ssl_text_value = 0x7f09000a;
		public static final int transparent = 0x7f090001;
		public static final int username_edit = 0x7f090006;
		public static final int username_text = 0x7f090005;
		public static final int white = 0x7f09000b;
	}

	/* 定义尺寸值 */
	public static final class dimen {
		public static final int bottom_tab_font_size = 0x7f070005;
		public static final int bottom_tab_padding_drawable = 0x7f070007;
		public static final int bottom_tab_padding_up = 0x7f070006;
		public static final int emotion_item_view_height = 0x7f070013;
		public static final int header_footer_left_right_padding = 0x7f070003;
		public static final int header_footer_top_bottom_padding = 0x7f070004;
		public static final int indicator_corner_radius = 0x7f070001;
		public static final int indicator_internal_padding = 0x7f070002;
		public static final int indicator_right_padding = 0x7f070000;
		public static final int large_padding_length = 0x7f07000b;
		public static final int new_blog_size = 0x7f070012;
		public static final int no_result_padding_length = 0x7f070018;
		public static final int normal_padding_length = 0x7f070017;
		public static final int splash_test_center_margin_right = 0x7f070015;
		public static final int splash_test_top_margin_top = 0x7f070014;
		public static final int sta_height = 0x7f07000a;
		public static final int switch_logo_bottom_padding = 0x7f070008;
		public static final int title_height = 0x7f070011;
		public static final int title_text_size = 0x7f070016;
		public static final int top_title_size = 0x7f070019;
		public static final int widget_content_margin_left = 0x7f07000f;
		public static final int widget_content_margin_top = 0x7f07000e;
		public static final int widget_height = 0x7f070009;
		public static final int widget_logo_size = 0x7f070010;
		public static final int widget_write_margin_left = 0x7f07000d;
		public static final int widget_write_margin_top = 0x7f07000c;
	}

	/* 定义应用程序中使用的资源图片 */
	public static final class drawable {
		public static final int back_bg = 0x7f020000;
		public static final int blue_bg = 0x7f020001;
		public static final int blue_bg_2 = 0x7f020002;
		public static final int busy = 0x7f020003;
		public static final int button_blue_bg = 0x7f020004;
		public static final int contact_bg = 0x7f020005;
		public static final int contact_category_bg = 0x7f020006;
		public static final int contact_email_btn_bg = 0x7f020007;
		public static final int contact_intro_bg = 0x7f020008;
		public static final int contact_phonecall_btn_bg = 0x7f020009;
		public static final int darkdenim3 = 0x7f02000a;
		public static final int default_product_pic = 0x7f02000b;
		public static final int default_ptr_flip = 0x7f02000c;
		public static final int default_ptr_rotate = 0x7f02000d;
		public static final int drop_down_bg = 0x7f02000e;
		public static final int edittext_search_icon = 0x7f02000f;
		public static final int green_bg = 0x7f020010;
		public static final int hide_bg = 0x7f020011;
		public static final int ic_arrow_left = 0x7f020012;
		public static final int ic_arrow_right = 0x7f020013;
		public static final int ic_cancel = 0x7f020014;
		public static final int ic_dialog_browser_certificate_partially_secure = 0x7f020015;
		public static final int ic_dialog_browser_security_bad = 0x7f020016;
		public static final int ic_hl_link = 0x7f020017;
		public static final int ic_launcher = 0x7f020018;
		public static final int ic_link = 0x7f020019;
		public static final int ic_list = 0x7f02001a;
		public static final int ic_magnifying_glass = 0x7f02001b;
		public static final int ic_menu_refresh = 0x7f02001c;
		public static final int ic_nolink = 0x7f02001d;
		public static final int ic_pdf_done = 0x7f02001e;
		public static final int icon = 0x7f02001f;
		public static final int indicator_arrow = 0x7f020020;
		public static final int indicator_bg_bottom = 0x7f020021;
		public static final int indicator_bg_top = 0x7f020022;
		public static final int item_right_white = 0x7f020023;
		public static final int list_item_bg_product = 0x7f020024;
		public static final int list_item_bg_tab_system = 0x7f020025;
		public static final int list_item_right_icon_product = 0x7f020026;
		public static final int list_item_right_icon_tab_system = 0x7f020027;
		public static final int logo_gib_top = 0x7f020028;
		public static final int logo_gib_top_left = 0x7f020029;
		public static final int page_num = 0x7f02002a;
		public static final int pageview_bg_1 = 0x7f02002b;
		public static final int pdf_bg = 0x7f02002c;
		public static final int pdf_button = 0x7f02002d;
		public static final int phone_info_bg = 0x7f02002e;
		public static final int point_choose = 0x7f02002f;
		public static final int point_normal = 0x7f020030;
		public static final int point_switch_bg = 0x7f020031;
		public static final int progress_bg = 0x7f020032;
		public static final int right_item_blue = 0x7f020033;
		public static final int search_bg = 0x7f020034;
		public static final int seekbar_bg = 0x7f020035;
		public static final int seekbar_define_style = 0x7f020036;
		public static final int seekbar_thumb = 0x7f020037;
		public static final int seekbar_thumb_icon = 0x7f020038;
		public static final int show_bg = 0x7f020039;
		public static final int slider = 0x7f02003a;
		public static final int tab_bottom_bg = 0x7f02003b;
		public static final int tab_contact_normal = 0x7f02003c;
		public static final int tab_contact_selected = 0x7f02003d;
		public static final int tab_news_normal = 0x7f02003e;
		public static final int tab_news_selected = 0x7f02003f;
		public static final int tab_order_normal = 0x7f020040;
		public static final int tab_order_selected = 0x7f020041;
		public static final int tab_products_normal = 0x7f020042;
		public static final int tab_products_selected = 0x7f020043;
		public static final int tab_systems_normal = 0x7f020044;
		public static final int tab_systems_selected = 0x7f020045;
		public static final int tab_website_normal = 0x7f020046;
		public static final int tab_website_selected = 0x7f020047;
		public static final int tiled_background = 0x7f020048;
		public static final int toast_bg = 0x7f020049;
		public static final int top_bg = 0x7f02004a;
		public static final int web_back = 0x7f02004b;
		public static final int web_close = 0x7f02004c;
		public static final int web_forward = 0x7f02004d;
		public static final int web_refresh = 0x7f02004e;
		public static final int welcome_bg = 0x7f02004f;
		public static final int welcome_bg_2 = 0x7f020050;
	}

	/* 定义布局文件中的资源 */
	public static final class id {
		public static final int KoboBrowser = 0x7f060037;
		public static final int both = 0x7f060003;
		public static final int by_common = 0x7f060061;
		public static final int by_common_header = 0x7f060060;
		public static final int by_org = 0x7f060063;
		public static final int by_org_header = 0x7f060062;
		public static final int by_org_unit = 0x7f060065;
		public static final int by_org_unit_header = 0x7f060064;
		public static final int cancel = 0x7f060019;
		public static final int circleProgressBar = 0x7f060038;
		public static final int disabled = 0x7f060000;
		public static final int docNameText = 0x7f060017;
		public static final int edittext_city = 0x7f060051;
		public static final int edittext_country = 0x7f060053;
		public static final int edittext_email = 0x7f06004d;
		public static final int edittext_name = 0x7f06004e;
		public static final int edittext_post_code = 0x7f060052;
		public static final int edittext_street1 = 0x7f06004f;
		public static final int edittext_street2 = 0x7f060050;
		public static final int expires_on = 0x7f06006a;
		public static final int expires_on_header = 0x7f060069;
		public static final int fl_inner = 0x7f060048;
		public static final int flip = 0x7f060008;
		public static final int gridview = 0x7f060009;
		public static final int header = 0x7f060039;
		public static final int imagebutton_done = 0x7f060014;
		public static final int imageview_item_pic = 0x7f060025;
		public static final int imageview_item_picture = 0x7f060028;
		public static final int imageview_item_right = 0x7f06002c;
		public static final int imageview_page_news = 0x7f060021;
		public static final int imageview_picture = 0x7f06003e;
		public static final int imageview_tab_contact = 0x7f060036;
		public static final int imageview_tab_order = 0x7f060034;
		public static final int imageview_tab_product = 0x7f060033;
		public static final int imageview_tab_system = 0x7f060032;
		public static final int imageview_tab_website = 0x7f060035;
		public static final int issued_on = 0x7f060068;
		public static final int issued_on_header = 0x7f060067;
		public static final int issued_to_header = 0x7f060059;
		public static final int linearlayout_contain = 0x7f060030;
		public static final int linearlayout_item_news = 0x7f060020;
		public static final int linearlayout_tab = 0x7f060031;
		public static final int linearlayout_voc = 0x7f060044;
		public static final int linearylayout_point = 0x7f060073;
		public static final int listview_news = 0x7f060070;
		public static final int listview_products = 0x7f060047;
		public static final int lowerButtons = 0x7f06001d;
		public static final int main_radio = 0x7f06000c;
		public static final int manualOnly = 0x7f060004;
		public static final int outlineButton = 0x7f060016;
		public static final int page = 0x7f060043;
		public static final int pageNumber = 0x7f06001f;
		public static final int pageSlider = 0x7f06001e;
		public static final int placeholder = 0x7f060057;
		public static final int pullDownFromTop = 0x7f060005;
		public static final int pullFromEnd = 0x7f060002;
		public static final int pullFromStart = 0x7f060001;
		public static final int pullUpFromBottom = 0x7f060006;
		public static final int pull_refresh_scrollview = 0x7f060071;
		public static final int pull_to_refresh_image = 0x7f060049;
		public static final int pull_to_refresh_progress = 0x7f06004a;
		public static final int pull_to_refresh_sub_text = 0x7f06004c;
		public static final int pull_to_refresh_text = 0x7f06004b;
		public static final int radio_button0 = 0x7f06000d;
		public static final int radio_button1 = 0x7f06000e;
		public static final int radio_button2 = 0x7f06000f;
		public static final int radio_button3 = 0x7f060010;
		public static final int radio_button4 = 0x7f060011;
		public static final int rotate = 0x7f060007;
		public static final int scrollview = 0x7f06000b;
		public static final int searchBack = 0x7f06001b;
		public static final int searchButton = 0x7f060015;
		public static final int searchForward = 0x7f06001c;
		public static final int searchText = 0x7f06001a;
		public static final int switcher = 0x7f060012;
		public static final int textview_back = 0x7f06002d;
		public static final int textview_brifintroduction = 0x7f060046;
		public static final int textview_cancel = 0x7f060054;
		public static final int textview_contact_email = 0x7f06006f;
		public static final int textview_contact_intro = 0x7f06006d;
		public static final int textview_contact_phone = 0x7f06006e;
		public static final int textview_item_intro = 0x7f060027;
		public static final int textview_item_name = 0x7f060026;
		public static final int textview_item_news_subtitle = 0x7f060023;
		public static final int textview_item_news_title = 0x7f060022;
		public static final int textview_item_read_more = 0x7f060024;
		public static final int textview_item_sub_title = 0x7f06002a;
		public static final int textview_item_title = 0x7f060029;
		public static final int textview_item_type = 0x7f06002b;
		public static final int textview_logo = 0x7f06002f;
		public static final int textview_news_subtitle = 0x7f060040;
		public static final int textview_news_title = 0x7f06003f;
		public static final int textview_request_guide = 0x7f060045;
		public static final int textview_send = 0x7f060055;
		public static final int textview_title = 0x7f06002e;
		public static final int textview_web_back = 0x7f06003a;
		public static final int textview_web_close = 0x7f06003d;
		public static final int textview_web_forward = 0x7f06003b;
		public static final int textview_web_refresh = 0x7f06003c;
		public static final int title = 0x7f060042;
		public static final int title_separator = 0x7f060058;
		public static final int to_common = 0x7f06005b;
		public static final int to_common_header = 0x7f06005a;
		public static final int to_org = 0x7f06005d;
		public static final int to_org_header = 0x7f06005c;
		public static final int to_org_unit = 0x7f06005f;
		public static final int to_org_unit_header = 0x7f06005e;
		public static final int topBar = 0x7f060013;
		public static final int topBar2 = 0x7f060018;
		public static final int tv = 0x7f060056;
		public static final int validity_header = 0x7f060066;
		public static final int viewpage_news = 0x7f060072;
		public static final int warning = 0x7f06006b;
		public static final int warnings_header = 0x7f06006c;
		public static final int webview = 0x7f06000a;
		public static final int webview_description = 0x7f060041;
	}

	/* 定义布局组件资源文件 */
	public static final class layout {
		public static final int buttons = 0x7f030000;
		public static final int latest_news_item = 0x7f030001;
		public static final int list_item_products = 0x7f030002;
		public static final int list_item_tab_news = 0x7f030003;
		public static final int list_item_tab_product_type = 0x7f030004;
		public static final int list_item_tab_products = 0x7f030005;
		public static final int list_item_tab_system = 0x7f030006;
		public static final int main = 0x7f030007;
		public static final int main_activity = 0x7f030008;
		public static final int my_browser_activity = 0x7f030009;
		public static final int news_detail_activity = 0x7f03000a;
		public static final int outline_entry = 0x7f03000b;
		public static final int picker_entry = 0x7f03000c;
		public static final int product_detail_activity = 0x7f03000d;
		public static final int product_type_activity = 0x7f03000e;
		public static final int pull_to_refresh_header_horizontal = 0x7f03000f;
		public static final int pull_to_refresh_header_vertical = 0x7f030010;
		public static final int request_guide_activity = 0x7f030011;
		public static final int scrollview_top = 0x7f030012;
		public static final int ssl_certificate = 0x7f030013;
		public static final int ssl_warning = 0x7f030014;
		public static final int ssl_warnings = 0x7f030015;
		public static final int tab_contact_activity = 0x7f030016;
		public static final int tab_news_activity = 0x7f030017;
		public static final int tab_products_activity = 0x7f030018;
		public static final int tab_systems_activity = 0x7f030019;
		public static final int tab_website_activity = 0x7f03001a;
		public static final int transparent_progress_dialog = 0x7f03001b;
		public static final int welcome_activity = 0x7f03001c;
	}

	/* 定义原文件中的资源 */
	public static final class raw {
		public static final int androidpn = 0x7f050000;
		public static final int gib = 0x7f050001;
		public static final int wwgibsiteguide2010_01846 = 0x7f050002;
	}

	/* 定义字符串资源，strings.xml 文件中的字符串 */
	public static final class string {
		public static final int DownSuspended = 0x7f080020;
		public static final int already_registered = 0x7f080046;
		public static final int app_name = 0x7f080007;
		public static final int book_downloaded = 0x7f080028;
		public static final int bookstore = 0x7f080019;
		public static final int bookstore_menu = 0x7f08003f;
		public static final int browserFrame307Post = 0x7f080025;
		public static final int browserFrameFileErrorLabel = 0x7f080023;
		public static final int browserFrameNetworkErrorLabel = 0x7f080022;
		public static final int browserFrameRedirect = 0x7f080024;
		public static final int cancel = 0x7f08000b;
		public static final int common_name = 0x7f080035;
		public static final int download = 0x7f08001d;
		public static final int download_successfully = 0x7f080029;
		public static final int enter_password = 0x7f080011;
		public static final int error_config = 0x7f080045;
		public static final int expires_on = 0x7f08003b;
		public static final int file_size_zero = 0x7f080042;
		public static final int gcm_deleted = 0x7f08004c;
		public static final int gcm_error = 0x7f08004a;
		public static final int gcm_message = 0x7f080049;
		public static final int gcm_recoverable_error = 0x7f08004b;
		public static final int gcm_registered = 0x7f080047;
		public static final int gcm_unregistered = 0x7f080048;
		public static final int get_acsm = 0x7f080044;
		public static final int hello = 0x7f080006;
		public static final int issued_by = 0x7f080038;
		public static final int issued_on = 0x7f08003a;
		public static final int issued_to = 0x7f080034;
		public static final int library = 0x7f08001b;
		public static final int link_control = 0x7f080014;
		public static final int loadSuspended = 0x7f08001f;
		public static final int loadSuspendedTitle = 0x7f08001e;
		public static final int loading = 0x7f08001c;
		public static final int no_further_occurences_found = 0x7f080015;
		public static final int no_media_hint = 0x7f080009;
		public static final int no_media_warning = 0x7f080008;
		public static final int not_enough_space_internal = 0x7f080027;
		public static final int not_enough_space_internal_title = 0x7f080026;
		public static final int not_found_acsm = 0x7f080043;
		public static final int not_get_data_message = 0x7f080016;
		public static final int ok = 0x7f080021;
		public static final int open_failed = 0x7f08000a;
		public static final int org_name = 0x7f080036;
		public static final int org_unit = 0x7f080037;
		public static final int outline_title = 0x7f080010;
		public static final int picker_title = 0x7f08000f;
		public static final int progress_bar_message_download_pdf = 0x7f080018;
		public static final int progress_bar_message_get_data = 0x7f080017;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080003;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080005;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f080004;
		public static final int pull_to_refresh_pull_label = 0x7f080000;
		public static final int pull_to_refresh_refreshing_label = 0x7f080002;
		public static final int pull_to_refresh_release_label = 0x7f080001;
		public static final int purchasehistory = 0x7f08001a;
		public static final int purchasehistory_menu = 0x7f080040;
		public static final int refresh_menu = 0x7f08003e;
		public static final int search_backwards = 0x7f08000c;
		public static final int search_document = 0x7f08000e;
		public static final int search_forwards = 0x7f08000d;
		public static final int searching_ = 0x7f080013;
		public static final int security_warning = 0x7f08002c;
		public static final int server_register_error = 0x7f080050;
		public static final int server_registered = 0x7f08004e;
		public static final int server_registering = 0x7f08004d;
		public static final int server_unregister_error = 0x7f080051;
		public static final int server_unregistered = 0x7f08004f;
		public static final int signin_menu = 0x7f08003d;
		public static final int signout_Tip = 0x7f080041;
		public static final int signout_menu = 0x7f08003c;
		public static final int ssl_certificate = 0x7f080032;
		public static final int ssl_certificate_is_valid = 0x7f080033;
		public static final int ssl_continue = 0x7f08002b;
		public static final int ssl_expired = 0x7f080030;
		public static final int ssl_mismatch = 0x7f08002f;
		public static final int ssl_not_yet_valid = 0x7f080031;
		public static final int ssl_untrusted = 0x7f08002e;
		public static final int ssl_warnings_header = 0x7f08002a;
		public static final int text_not_found = 0x7f080012;
		public static final int validity_period = 0x7f080039;
		public static final int view_certificate = 0x7f08002d;
	}

	/* 定义应用程序界面风格 */
	public static final class style {
		public static final int Dialog_Transparent = 0x7f0a0003;
		public static final int MyDialog = 0x7f0a0002;
		public static final int Theme_NoBackground_NoTitle = 0x7f0a0001;
		public static final int main_tab_bottom = 0x7f0a0000;
	}

	/* 定义自定义属性 */
	public static final class styleable {
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	}
}
