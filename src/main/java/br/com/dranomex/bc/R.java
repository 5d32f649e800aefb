package br.com.dranomex.bc;

public final class R {
    private R() {}

    public static final class color {
        public static int keyboard_button_bg=2131099764;
        private color() {}
    }

    public static final class drawable {
        public static int divider=2131230824;
        public static int keyboard_divider=2131230844;
        private drawable() {}
    }

    public static final class id {
        public static int keyboard=2131296497;
        public static int password_field=2131296593;
        public static int t9_key_0=2131296680;
        public static int t9_key_1=2131296681;
        public static int t9_key_2=2131296682;
        public static int t9_key_3=2131296683;
        public static int t9_key_4=2131296684;
        public static int t9_key_5=2131296685;
        public static int t9_key_6=2131296686;
        public static int t9_key_7=2131296687;
        public static int t9_key_8=2131296688;
        public static int t9_key_9=2131296689;
        public static int t9_key_backspace=2131296690;
        public static int t9_key_cancel=2131296691;
        public static int t9_key_enter=2131296692;
        private id() {}
    }

    public static final class layout {
        public static int pin_keyboard=2131492977;
        private layout() {}
    }

    public static final class raw {
        public static int aid_capk=2131689472;
        public static int kernel1=2131689473;
        private raw() {}
    }

    public static final class string {
        public static int app_name=2131755041;
        public static int btn_backspace=2131755046;
        public static int btn_cancel=2131755047;
        public static int btn_enter=2131755048;
        public static int number_eight=2131755248;
        public static int number_five=2131755249;
        public static int number_four=2131755250;
        public static int number_nine=2131755251;
        public static int number_one=2131755252;
        public static int number_seven=2131755253;
        public static int number_six=2131755254;
        public static int number_three=2131755255;
        public static int number_two=2131755256;
        public static int number_zero=2131755257;
        private string() {}
    }

    public static final class style {
        public static int keyboard_button=2131821304;
        public static int keyboard_number_button=2131821305;
        public static int keyboard_row=2131821306;
        private style() {}
    }

}
