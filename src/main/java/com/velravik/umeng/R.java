package com.velravik.umeng;

public final class R {
	public static final class anim {
		public static final int umeng_fb_slide_in_from_left = 0x7f04000c;
		public static final int umeng_fb_slide_in_from_right = 0x7f04000d;
		public static final int umeng_fb_slide_out_from_left = 0x7f04000e;
		public static final int umeng_fb_slide_out_from_right = 0x7f04000f;
	}
	public static final class color {
		public static final int umeng_fb_color_btn_normal = 0x7f070001;
		public static final int umeng_fb_color_btn_pressed = 0x7f070000;
	}
	public static final class drawable {
		public static final int umeng_back_button = 0x7f0200e2;
		public static final int umeng_common_gradient_green = 0x7f0200e3;
		public static final int umeng_common_gradient_orange = 0x7f0200e4;
		public static final int umeng_common_gradient_red = 0x7f0200e5;
		public static final int umeng_fb_arrow_right = 0x7f0200e6;
		public static final int umeng_fb_back_normal = 0x7f0200e7;
		public static final int umeng_fb_back_selected = 0x7f0200e8;
		public static final int umeng_fb_back_selector = 0x7f0200e9;
		public static final int umeng_fb_bar_bg = 0x7f0200ea;
		public static final int umeng_fb_btn_bg_selector = 0x7f0200eb;
		public static final int umeng_fb_conversation_bg = 0x7f0200ec;
		public static final int umeng_fb_gradient_green = 0x7f0200ed;
		public static final int umeng_fb_gradient_orange = 0x7f0200ee;
		public static final int umeng_fb_gray_frame = 0x7f0200ef;
		public static final int umeng_fb_list_item = 0x7f0200f0;
		public static final int umeng_fb_list_item_pressed = 0x7f0200f1;
		public static final int umeng_fb_list_item_selector = 0x7f0200f2;
		public static final int umeng_fb_logo = 0x7f0200f3;
		public static final int umeng_fb_point_new = 0x7f0200f4;
		public static final int umeng_fb_point_normal = 0x7f0200f5;
		public static final int umeng_fb_reply_left_bg = 0x7f0200f6;
		public static final int umeng_fb_reply_right_bg = 0x7f0200f7;
		public static final int umeng_fb_see_list_normal = 0x7f0200f8;
		public static final int umeng_fb_see_list_pressed = 0x7f0200f9;
		public static final int umeng_fb_see_list_selector = 0x7f0200fa;
		public static final int umeng_fb_statusbar_icon = 0x7f0200fb;
		public static final int umeng_fb_submit_selector = 0x7f0200fc;
		public static final int umeng_fb_tick_normal = 0x7f0200fd;
		public static final int umeng_fb_tick_selected = 0x7f0200fe;
		public static final int umeng_fb_tick_selector = 0x7f0200ff;
		public static final int umeng_fb_top_banner = 0x7f020100;
		public static final int umeng_fb_user_bubble = 0x7f020101;
		public static final int umeng_fb_write_normal = 0x7f020102;
		public static final int umeng_fb_write_pressed = 0x7f020103;
		public static final int umeng_fb_write_selector = 0x7f020104;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020105;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f020106;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020107;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f020108;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f020109;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02010a;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f02010b;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f02010c;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f02010d;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f02010e;
		public static final int umeng_update_button_check_selector = 0x7f02010f;
		public static final int umeng_update_button_close_bg_selector = 0x7f020110;
		public static final int umeng_update_button_ok_bg_focused = 0x7f020111;
		public static final int umeng_update_button_ok_bg_normal = 0x7f020112;
		public static final int umeng_update_button_ok_bg_selector = 0x7f020113;
		public static final int umeng_update_button_ok_bg_tap = 0x7f020114;
		public static final int umeng_update_close_bg_normal = 0x7f020115;
		public static final int umeng_update_close_bg_tap = 0x7f020116;
		public static final int umeng_update_dialog_bg = 0x7f020117;
		public static final int umeng_update_title_bg = 0x7f020118;
		public static final int umeng_update_wifi_disable = 0x7f020119;
	}
	public static final class id {
		public static final int umeng_common_icon_view = 0x7f0b012f;
		public static final int umeng_common_notification = 0x7f0b0133;
		public static final int umeng_common_notification_controller = 0x7f0b0130;
		public static final int umeng_common_progress_bar = 0x7f0b0136;
		public static final int umeng_common_progress_text = 0x7f0b0135;
		public static final int umeng_common_rich_notification_cancel = 0x7f0b0132;
		public static final int umeng_common_rich_notification_continue = 0x7f0b0131;
		public static final int umeng_common_title = 0x7f0b0134;
		public static final int umeng_fb_back = 0x7f0b0138;
		public static final int umeng_fb_back_image = 0x7f0b013d;
		public static final int umeng_fb_contact_header = 0x7f0b0137;
		public static final int umeng_fb_contact_info = 0x7f0b013a;
		public static final int umeng_fb_contact_update_at = 0x7f0b013b;
		public static final int umeng_fb_conversation_contact_entry = 0x7f0b013e;
		public static final int umeng_fb_conversation_header = 0x7f0b013c;
		public static final int umeng_fb_conversation_list_wrapper = 0x7f0b013f;
		public static final int umeng_fb_conversation_umeng_logo = 0x7f0b0144;
		public static final int umeng_fb_list_reply_header = 0x7f0b0145;
		public static final int umeng_fb_reply_content = 0x7f0b0143;
		public static final int umeng_fb_reply_content_wrapper = 0x7f0b0141;
		public static final int umeng_fb_reply_date = 0x7f0b0146;
		public static final int umeng_fb_reply_list = 0x7f0b0140;
		public static final int umeng_fb_save = 0x7f0b0139;
		public static final int umeng_fb_send = 0x7f0b0142;
		public static final int umeng_update_content = 0x7f0b0149;
		public static final int umeng_update_id_cancel = 0x7f0b014c;
		public static final int umeng_update_id_check = 0x7f0b014a;
		public static final int umeng_update_id_close = 0x7f0b0148;
		public static final int umeng_update_id_ignore = 0x7f0b014d;
		public static final int umeng_update_id_ok = 0x7f0b014b;
		public static final int umeng_update_wifi_indicator = 0x7f0b0147;
	}
	public static final class layout {
		public static final int umeng_common_download_notification = 0x7f030048;
		public static final int umeng_fb_activity_contact = 0x7f030049;
		public static final int umeng_fb_activity_conversation = 0x7f03004a;
		public static final int umeng_fb_list_header = 0x7f03004b;
		public static final int umeng_fb_list_item = 0x7f03004c;
		public static final int umeng_fb_new_reply_alert_dialog = 0x7f03004d;
		public static final int umeng_update_dialog = 0x7f03004e;
	}
	public static final class string {
		public static final int UMAppUpdate = 0x7f060025;
		public static final int UMBreak_Network = 0x7f06001d;
		public static final int UMDialog_InstallAPK = 0x7f060029;
		public static final int UMGprsCondition = 0x7f060023;
		public static final int UMIgnore = 0x7f060027;
		public static final int UMNewVersion = 0x7f06001f;
		public static final int UMNotNow = 0x7f060026;
		public static final int UMTargetSize = 0x7f060022;
		public static final int UMToast_IsUpdating = 0x7f060028;
		public static final int UMUpdateCheck = 0x7f06002a;
		public static final int UMUpdateContent = 0x7f060020;
		public static final int UMUpdateNow = 0x7f060024;
		public static final int UMUpdateSize = 0x7f060021;
		public static final int UMUpdateTitle = 0x7f06001e;
		public static final int umeng_common_action_cancel = 0x7f060004;
		public static final int umeng_common_action_continue = 0x7f060003;
		public static final int umeng_common_action_info_exist = 0x7f060000;
		public static final int umeng_common_action_pause = 0x7f060002;
		public static final int umeng_common_download_failed = 0x7f06000a;
		public static final int umeng_common_download_finish = 0x7f06000b;
		public static final int umeng_common_download_notification_prefix = 0x7f060005;
		public static final int umeng_common_icon = 0x7f06000e;
		public static final int umeng_common_info_interrupt = 0x7f060001;
		public static final int umeng_common_network_break_alert = 0x7f060009;
		public static final int umeng_common_patch_finish = 0x7f06000c;
		public static final int umeng_common_pause_notification_prefix = 0x7f060006;
		public static final int umeng_common_silent_download_finish = 0x7f06000d;
		public static final int umeng_common_start_download_notification = 0x7f060007;
		public static final int umeng_common_start_patch_notification = 0x7f060008;
		public static final int umeng_fb_back = 0x7f060011;
		public static final int umeng_fb_contact_info = 0x7f060014;
		public static final int umeng_fb_contact_info_hint = 0x7f06000f;
		public static final int umeng_fb_contact_title = 0x7f060013;
		public static final int umeng_fb_contact_update_at = 0x7f060010;
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f06001c;
		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f06001b;
		public static final int umeng_fb_notification_ticker_text = 0x7f06001a;
		public static final int umeng_fb_powered_by = 0x7f060019;
		public static final int umeng_fb_reply_content_default = 0x7f060017;
		public static final int umeng_fb_reply_content_hint = 0x7f060015;
		public static final int umeng_fb_reply_date_default = 0x7f060018;
		public static final int umeng_fb_send = 0x7f060016;
		public static final int umeng_fb_title = 0x7f060012;
	}
}
