package br.com.solralio.carbonapi;

/**
 * Internal class used to hold resource IDs.
 */
public final class R {

    private R() {
        // No public constructor, this class is for Java to identify resources
    }

    public static final class mipmap {

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
            // No public constructor, this class is for Java to identify resources
        }
    }

    public static final class color {

        public static int colorAccent = 2131099706;
        public static int colorPrimary = 2131099707;
        public static int colorPrimaryDark = 2131099708;

        private color() {
            // No public constructor, this class is for Java to identify resources
        }
    }

    public static final class string {

        public static int app_name = 2131755041;

        private string() {
            // No public constructor, this class is for Java to identify resources
        }
    }

    public static final class style {

        public static int AppTheme = 2131820553;

        private style() {
            // No public constructor, this class is for Java to identify resources
        }
    }

}
