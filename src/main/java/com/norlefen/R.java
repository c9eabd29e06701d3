package com.norlefen;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int black = 0x7f050020;

    public static final int ic_launcher_background = 0x7f050044;

    public static final int purple_200 = 0x7f05005c;

    public static final int purple_500 = 0x7f05005d;

    public static final int purple_700 = 0x7f05005e;

    public static final int teal_200 = 0x7f05006b;

    public static final int teal_700 = 0x7f05006c;

    public static final int white = 0x7f050071;

    private color() {
    }
  }

  public static final class drawable {
    public static final int android_placeholder = 0x7f070058;

    public static final int category_accidents_and_survival = 0x7f070061;

    public static final int category_animals = 0x7f070062;

    public static final int category_arts_and_media = 0x7f070063;

    public static final int category_astronomy = 0x7f070064;

    public static final int category_books = 0x7f070065;

    public static final int category_business_and_economy = 0x7f070066;

    public static final int category_couples = 0x7f070067;

    public static final int category_crime = 0x7f070068;

    public static final int category_engineering = 0x7f070069;

    public static final int category_famous_people = 0x7f07006a;

    public static final int category_food = 0x7f07006b;

    public static final int category_heroes_of_humanity = 0x7f07006c;

    public static final int category_history = 0x7f07006d;

    public static final int category_hoax = 0x7f07006e;

    public static final int category_invention = 0x7f07006f;

    public static final int category_kids = 0x7f070070;

    public static final int category_lottery = 0x7f070071;

    public static final int category_medical_science = 0x7f070072;

    public static final int category_miscellaneous = 0x7f070073;

    public static final int category_movies = 0x7f070074;

    public static final int category_music = 0x7f070075;

    public static final int category_nature = 0x7f070076;

    public static final int category_people = 0x7f070077;

    public static final int category_placeholder = 0x7f070078;

    public static final int category_places = 0x7f070079;

    public static final int category_psychology = 0x7f07007a;

    public static final int category_research = 0x7f07007b;

    public static final int category_school = 0x7f07007c;

    public static final int category_science = 0x7f07007d;

    public static final int category_sports = 0x7f07007e;

    public static final int category_tradition = 0x7f07007f;

    public static final int category_travel = 0x7f070080;

    public static final int category_war = 0x7f070081;

    public static final int ic_android = 0x7f070097;

    public static final int ic_atom = 0x7f070099;

    public static final int ic_launcher_background = 0x7f0700a0;

    public static final int ic_launcher_foreground = 0x7f0700a1;

    public static final int ic_launcher_hacker_background = 0x7f0700a2;

    public static final int ic_launcher_hacker_foreground = 0x7f0700a3;

    public static final int ig_logo = 0x7f0700a4;

    private drawable() {
    }
  }

  public static final class font {
    public static final int pacifico_regular = 0x7f080000;

    private font() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_hacker = 0x7f0d0001;

    public static final int ic_launcher_hacker_round = 0x7f0d0002;

    public static final int ic_launcher_round = 0x7f0d0003;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int admob_app_id = 0x7f0f001b;

    public static final int admob_banner_id = 0x7f0f001c;

    public static final int app_name = 0x7f0f001e;

    public static final int app_name_all_builds = 0x7f0f001f;

    public static final int colored = 0x7f0f0029;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f0f002a;

    public static final int dark_theme = 0x7f0f003f;

    public static final int default_web_client_id = 0x7f0f0042;

    public static final int enjoying_app_dialog_description = 0x7f0f0044;

    public static final int enjoying_app_dialog_negative_button = 0x7f0f0045;

    public static final int enjoying_app_dialog_positive_button = 0x7f0f0046;

    public static final int enjoying_app_dialog_title = 0x7f0f0047;

    public static final int facebook_list_banner_ad_id = 0x7f0f0049;

    public static final int fact_index_indicator = 0x7f0f004a;

    public static final int favorites = 0x7f0f004e;

    public static final int find_us_on_instagram = 0x7f0f004f;

    public static final int firebase_database_url = 0x7f0f0050;

    public static final int gcm_defaultSenderId = 0x7f0f0051;

    public static final int google_api_key = 0x7f0f0052;

    public static final int google_app_id = 0x7f0f0053;

    public static final int google_crash_reporting_api_key = 0x7f0f0054;

    public static final int google_storage_bucket = 0x7f0f0055;

    public static final int hero_of_humanity_name = 0x7f0f0056;

    public static final int long_text = 0x7f0f0059;

    public static final int no_favorites_yet = 0x7f0f005e;

    public static final int no_results_found = 0x7f0f005f;

    public static final int not_enjoying_app_dialog_description = 0x7f0f0060;

    public static final int not_enjoying_app_dialog_title = 0x7f0f0061;

    public static final int permission_required_to_share_fact = 0x7f0f0070;

    public static final int progress_dialog_text = 0x7f0f0072;

    public static final int project_id = 0x7f0f0073;

    public static final int rate_app_dialog_description = 0x7f0f0076;

    public static final int rate_app_dialog_negative_button = 0x7f0f0077;

    public static final int rate_app_dialog_positive_button = 0x7f0f0078;

    public static final int rate_app_dialog_title = 0x7f0f0079;

    public static final int remove_ads = 0x7f0f007a;

    public static final int search_categories_hint = 0x7f0f0082;

    public static final int search_favorites_hint = 0x7f0f0083;

    public static final int search_loader_text = 0x7f0f0084;

    public static final int share_app = 0x7f0f0087;

    public static final int share_app_body = 0x7f0f0088;

    public static final int share_fact_body = 0x7f0f0089;

    public static final int share_fact_title = 0x7f0f008a;

    public static final int short_text = 0x7f0f008b;

    public static final int some_text = 0x7f0f008c;

    public static final int source = 0x7f0f008d;

    public static final int source_indexed = 0x7f0f008e;

    public static final int sources = 0x7f0f008f;

    public static final int tab_categories = 0x7f0f0094;

    public static final int tab_favorites = 0x7f0f0095;

    public static final int tab_home = 0x7f0f0096;

    public static final int tab_settings = 0x7f0f0097;

    public static final int thank_you = 0x7f0f0099;

    public static final int unable_to_load_image = 0x7f0f009a;

    public static final int unable_to_share_fact = 0x7f0f009b;

    public static final int very_long_text = 0x7f0f009e;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_WeirdFacts = 0x7f10012d;

    private style() {
    }
  }

  public static final class xml {
    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    private xml() {
    }
  }
}
