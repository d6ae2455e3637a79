package com.adjust.sdk;

public final class R {
    public static final class layout {
        public static final int buttontest = 2130903044;
        public static final int expandlistitem = 2130903048;
        public static final int fragment_tab1 = 2130903050;
        public static final int fragment_tab2 = 2130903051;
        public static final int main = 2130903054;
        public static final int modify = 2130903061;
        public static final int progressbar = 2130903064;
        public static final int sendmess = 2130903066;
        public static final int textvuew = 2130903067;
    }

    public static final class id {
        public static final int buttonlayout = 2131099801;
        public static final int buttontest = 2131099710;
        public static final int cancelpop = 2131099800;
        public static final int choose = 2131099738;
        public static final int container = 2131099700;
        public static final int dada = 2131099732;
        public static final int email = 2131099736;
        public static final int expandablelistview = 2131099741;
        public static final int image = 2131099739;
        public static final int imagebutton = 2131099719;
        public static final int message = 2131099735;
        public static final int newticket = 2131099802;
        public static final int pgBar = 2131099832;
        public static final int pp = 2131099737;
        public static final int radioGroup = 2131099728;
        public static final int select_account = 2131099730;
        public static final int select_bill = 2131099729;
        public static final int select_ingame = 2131099731;
        public static final int selecttext = 2131099727;
        public static final int send = 2131099835;
        public static final int subject = 2131099734;
        public static final int submit = 2131099740;
        public static final int text = 2131099799;
        public static final int ticketstatus = 2131099803;
        public static final int tiletext = 2131099718;
        public static final int title = 2131099798;
        public static final int uu = 2131099733;
        public static final int yy = 2131099726;
    }

    public static final class drawable {
        public static final int backblack = 2130837505;
        public static final int backdownup = 2130837506;
        public static final int backwhite = 2130837507;
        public static final int btnback = 2130837511;
        public static final int btnblk = 2130837512;
        public static final int btndark = 2130837513;
        public static final int btnsmall = 2130837514;
        public static final int btnwhite = 2130837515;
        public static final int buttonselector = 2130837516;
        public static final int byglight = 2130837517;
        public static final int byu = 2130837518;
        public static final int checkbox_selector = 2130837519;
        public static final int checked = 2130837520;
        public static final int down = 2130837565;
        public static final int expandlist = 2130837566;
        public static final int fragbutton = 2130837567;
        public static final int layoutback = 2130837573;
        public static final int repeat_bg = 2130837597;
        public static final int repeat_bl = 2130837598;
        public static final int repeat_bt = 2130837599;
        public static final int repeat_bz = 2130837600;
        public static final int tab1_selector = 2130837601;
        public static final int tab2_selector = 2130837602;
        public static final int unchecked = 2130837624;
        public static final int up = 2130837625;
    }
}
