package in.obvonix.hotelflexi;

public final class R {
    private R() {}

    public static final class bool {
        public static int enableNotification = 2130968578;
        public static int enableSiteSettingsShortcut = 2130968579;

        private bool() {}
    }

    public static final class color {
        public static int backgroundColor = 2131034141;
        public static int colorPrimary = 2131034164;
        public static int colorPrimaryDark = 2131034165;
        public static int navigationColor = 2131034876;
        public static int navigationColorDark = 2131034877;
        public static int navigationDividerColor = 2131034878;
        public static int navigationDividerColorDark = 2131034879;
        public static int shortcut_background = 2131034896;

        private color() {}
    }

    public static final class drawable {
        public static int ic_notification_icon = 2131165357;
        public static int shortcut_legacy_background = 2131165432;
        public static int splash = 2131165433;

        private drawable() {}
    }

    public static final class integer {
        public static int splashScreenFadeOutDuration = 2131296324;

        private integer() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_maskable = 2131558401;

        private mipmap() {}
    }

    public static final class raw {
        public static int web_app_manifest = 2131689472;

        private raw() {}
    }

    public static final class string {
        public static int appName = 2131755037;
        public static int app_name = 2131755038;
        public static int assetStatements = 2131755040;
        public static int asset_statements = 2131755041;
        public static int default_url = 2131755078;
        public static int fallbackType = 2131755084;
        public static int fullScopeUrl = 2131755088;
        public static int generatorApp = 2131755089;
        public static int hostName = 2131755091;
        public static int host_name = 2131755092;
        public static int launchUrl = 2131755095;
        public static int launcherName = 2131755096;
        public static int launcher_name = 2131755097;
        public static int orientation = 2131755201;
        public static int providerAuthority = 2131755207;
        public static int webManifestUrl = 2131755221;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131820555;

        private style() {}
    }

    public static final class xml {
        public static int filepaths = 2131951616;
        public static int shortcuts = 2131951618;

        private xml() {}
    }
}
