package com.developer.xiexp.sherlibrary;

public final class R {
    public static final class dimen {
        public static final int alphabet_size=0x7f0a0059;
        public static final int umeng_socialize_pad_window_height=0x7f0a012b;
        public static final int umeng_socialize_pad_window_width=0x7f0a012c;
    }
    public static final class drawable {
        public static final int umeng_socialize_back_icon=0x7f0200be;
        public static final int umeng_socialize_btn_bg=0x7f0200bf;
        public static final int umeng_socialize_copy=0x7f0200c0;
        public static final int umeng_socialize_copyurl=0x7f0200c1;
        public static final int umeng_socialize_delete=0x7f0200c2;
        public static final int umeng_socialize_ding=0x7f0200c3;
        public static final int umeng_socialize_edit_bg=0x7f0200c4;
        public static final int umeng_socialize_fav=0x7f0200c5;
        public static final int umeng_socialize_menu_default=0x7f0200c6;
        public static final int umeng_socialize_more=0x7f0200c7;
        public static final int umeng_socialize_qq=0x7f0200c8;
        public static final int umeng_socialize_qzone=0x7f0200c9;
        public static final int umeng_socialize_share_music=0x7f0200ca;
        public static final int umeng_socialize_share_video=0x7f0200cb;
        public static final int umeng_socialize_share_web=0x7f0200cc;
        public static final int umeng_socialize_sina=0x7f0200cd;
        public static final int umeng_socialize_wechat=0x7f0200ce;
        public static final int umeng_socialize_wxcircle=0x7f0200cf;
    }
    public static final class id {
        public static final int progress_bar_parent=0x7f1001d6;
        public static final int root=0x7f1001d7;
        public static final int socialize_image_view=0x7f1001cc;
        public static final int socialize_text_view=0x7f1001cd;
        public static final int umeng_back=0x7f1001d1;
        public static final int umeng_del=0x7f1001df;
        public static final int umeng_image_edge=0x7f1001dc;
        public static final int umeng_share_btn=0x7f1001d2;
        public static final int umeng_share_icon=0x7f1001dd;
        public static final int umeng_socialize_follow=0x7f1001d3;
        public static final int umeng_socialize_follow_check=0x7f1001d4;
        public static final int umeng_socialize_share_bottom_area=0x7f1001db;
        public static final int umeng_socialize_share_edittext=0x7f1001d9;
        public static final int umeng_socialize_share_titlebar=0x7f1001d8;
        public static final int umeng_socialize_share_word_num=0x7f1001da;
        public static final int umeng_socialize_titlebar=0x7f1001cf;
        public static final int umeng_title=0x7f1001d0;
        public static final int umeng_web_title=0x7f1001de;
        public static final int webView=0x7f1001d5;
    }
    public static final class layout {
        public static final int socialize_share_menu_item=0x7f04008a;
        public static final int umeng_socialize_oauth_dialog=0x7f04008d;
        public static final int umeng_socialize_share=0x7f04008e;
    }
    public static final class string {
        public static final int umeng_example_home_btn_plus=0x7f09009c;
        public static final int umeng_socialize_cancel_btn_str=0x7f09009d;
        public static final int umeng_socialize_content_hint=0x7f09009e;
        public static final int umeng_socialize_female=0x7f09009f;
        public static final int umeng_socialize_mail=0x7f0900a0;
        public static final int umeng_socialize_male=0x7f0900a1;
        public static final int umeng_socialize_send_btn_str=0x7f0900a2;
        public static final int umeng_socialize_share=0x7f0900a3;
        public static final int umeng_socialize_sharetodouban=0x7f0900a4;
        public static final int umeng_socialize_sharetolinkin=0x7f0900a5;
        public static final int umeng_socialize_sharetorenren=0x7f0900a6;
        public static final int umeng_socialize_sharetosina=0x7f0900a7;
        public static final int umeng_socialize_sharetotencent=0x7f0900a8;
        public static final int umeng_socialize_sharetotwitter=0x7f0900a9;
        public static final int umeng_socialize_sina=0x7f0900aa;
        public static final int umeng_socialize_sms=0x7f0900ab;
        public static final int umeng_socialize_text_add_custom_platform=0x7f0900ac;
        public static final int umeng_socialize_text_alipay_key=0x7f0900ad;
        public static final int umeng_socialize_text_dingding_key=0x7f0900ae;
        public static final int umeng_socialize_text_douban_key=0x7f0900af;
        public static final int umeng_socialize_text_dropbox_key=0x7f0900b0;
        public static final int umeng_socialize_text_evernote_key=0x7f0900b1;
        public static final int umeng_socialize_text_facebook_key=0x7f0900b2;
        public static final int umeng_socialize_text_facebookmessager_key=0x7f0900b3;
        public static final int umeng_socialize_text_flickr_key=0x7f0900b4;
        public static final int umeng_socialize_text_foursquare_key=0x7f0900b5;
        public static final int umeng_socialize_text_googleplus_key=0x7f0900b6;
        public static final int umeng_socialize_text_instagram_key=0x7f0900b7;
        public static final int umeng_socialize_text_kakao_key=0x7f0900b8;
        public static final int umeng_socialize_text_laiwangdynamic_key=0x7f0900b9;
        public static final int umeng_socialize_text_line_key=0x7f0900ba;
        public static final int umeng_socialize_text_linkedin_key=0x7f0900bb;
        public static final int umeng_socialize_text_more_key=0x7f0900bc;
        public static final int umeng_socialize_text_pinterest_key=0x7f0900bd;
        public static final int umeng_socialize_text_pocket_key=0x7f0900be;
        public static final int umeng_socialize_text_qq_key=0x7f0900bf;
        public static final int umeng_socialize_text_qq_zone_key=0x7f0900c0;
        public static final int umeng_socialize_text_renren_key=0x7f0900c1;
        public static final int umeng_socialize_text_sina_key=0x7f0900c2;
        public static final int umeng_socialize_text_tencent_key=0x7f0900c3;
        public static final int umeng_socialize_text_tumblr_key=0x7f0900c4;
        public static final int umeng_socialize_text_twitter_key=0x7f0900c5;
        public static final int umeng_socialize_text_vkontakte_key=0x7f0900c6;
        public static final int umeng_socialize_text_waitting_share=0x7f0900c7;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f0900c8;
        public static final int umeng_socialize_text_weixin_fav_key=0x7f0900c9;
        public static final int umeng_socialize_text_weixin_key=0x7f0900ca;
        public static final int umeng_socialize_text_wenxin_fav=0x7f0900cb;
        public static final int umeng_socialize_text_whatsapp_key=0x7f0900cc;
        public static final int umeng_socialize_text_ydnote_key=0x7f0900cd;
        public static final int umeng_socialize_text_yixin_key=0x7f0900ce;
        public static final int umeng_socialize_text_yixincircle_key=0x7f0900cf;
    }
    public static final class color {
        public static final int umeng_socialize_color_group=0x7f0e0088;
        public static final int umeng_socialize_comments_bg=0x7f0e0089;
        public static final int umeng_socialize_divider=0x7f0e008a;
        public static final int umeng_socialize_edit_bg=0x7f0e008b;
        public static final int umeng_socialize_grid_divider_line=0x7f0e008c;
        public static final int umeng_socialize_list_item_bgcolor=0x7f0e008d;
        public static final int umeng_socialize_list_item_textcolor=0x7f0e008e;
        public static final int umeng_socialize_shareactivity=0x7f0e008f;
        public static final int umeng_socialize_shareactivitydefault=0x7f0e0090;
        public static final int umeng_socialize_text_friends_list=0x7f0e0091;
        public static final int umeng_socialize_text_share_content=0x7f0e0092;
        public static final int umeng_socialize_text_time=0x7f0e0093;
        public static final int umeng_socialize_text_title=0x7f0e0094;
        public static final int umeng_socialize_text_ucenter=0x7f0e0095;
        public static final int umeng_socialize_ucenter_bg=0x7f0e0096;
        public static final int umeng_socialize_web_bg=0x7f0e0097;
    }
    public static final class style {
        public static final int Theme_UMDefault=0x7f0b0135;
        public static final int umeng_socialize_popup_dialog=0x7f0b019c;
    }
}
