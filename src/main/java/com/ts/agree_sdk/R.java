package com.ts.agree_sdk;

public final class R {

    public static final class anim {
        public static final int dialog_in = 2130771968;
    }
    public static final class drawable {
        public static final int dialog_borners_8 = 2131034113;
        public static final int sc_ttdl_btn_cbanls = 2131034126;
        public static final int sc_ttdl_btn_cbanxz = 2131034127;
        public static final int sc_ttdl_img_fwxyk = 2131034128;
        public static final int sc_ttdl_img_n_xy_tiao = 2131034129;
        public static final int sc_ttdl_img_sqyddup = 2131034130;
        public static final int sc_ttdl_img_tcdz = 2131034131;
        public static final int sc_ttdl_img_xieyiduihao = 2131034132;
        public static final int sc_ttdl_img_ydk = 2131034133;
        public static final int sc_ttdll_btn_latiao = 2131034134;
        public static final int sc_ty_btn_chensd = 2131034135;
        public static final int sc_ty_btn_lanlsd = 2131034136;
        public static final int select_back = 2131034137;
        public static final int selete_text_color = 2131034138;
        public static final int touming = 2131034140;
    }
    public static final class id {
        public static final int left = 2131099681;
        public static final int main = 2131099684;
        public static final int text = 2131099702;
        public static final int text1 = 2131099703;
        public static final int text2 = 2131099704;
        public static final int yes = 2131099711;
        public static final int no = 2131099687;
        public static final int checkbox = 2131099667;
        public static final int msg = 2131099686;
        public static final int btn_permissions = 2131099659;
        public static final int btn_privace = 2131099660;
        public static final int tv_cotent = 2131099708;
        public static final int btn_user = 2131099662;
        public static final int btn_child = 2131099658;
        public static final int btn_third = 2131099661;
        public static final int tv_title = 2131099709;
        public static final int scoll = 2131099696;
    }

    public static final class layout {
        public static final int cancel_dialog = 2131230720;
        public static final int detail_dialog = 2131230721;
        public static final int msg_dialog = 2131230722;
        public static final int pc_dialog = 2131230738;
    }
    public static final class style {
        public static final int bottom_cancel_text = 2131427346;
        public static final int bottom_sure_text = 2131427347;
        public static final int dialogWindowAnim = 2131427348;
        public static final int switch_text = 2131427349;
        public static final int title_text = 2131427350;
        public static final int Theme_Transparent5 = 2131427340;
    }
    private R() {/* cannot be instantiated */}
}
