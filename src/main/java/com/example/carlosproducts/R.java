package com.example.carlosproducts;

public final class R {
    public static final class color {
        public static int black = 2131034114;
        public static int purple_200 = 2131034130;
        public static int purple_500 = 2131034131;
        public static int purple_700 = 2131034132;
        public static int teal_200 = 2131034133;
        public static int teal_700 = 2131034134;
        public static int white = 2131034137;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165212;
        public static int ic_launcher_foreground = 2131165213;
        public static int ic_volta_sdr = 2131165214;
        public static int noavailable = 2131165215;
        public static int sumollata = 2131165229;
        private drawable() {}
    }

    public static final class font {
        public static int karla_bold = 2131230720;
        public static int karla_regular = 2131230721;
        public static int montserrat_light = 2131230722;
        public static int montserrat_medium = 2131230723;
        public static int montserrat_regular = 2131230724;
        public static int montserrat_semibold = 2131230725;
        private font() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;
        private mipmap() {}
    }

    public static final class string {
        public static int add_customer_title = 2131623936;
        public static int already_have_account_login = 2131623937;
        public static int app_name = 2131623939;
        public static int cancel_button = 2131623947;
        public static int change_password_title = 2131623948;
        public static int click_to_load_lines = 2131623949;
        public static int close_button = 2131623950;
        public static int company_name_label = 2131623971;
        public static int confirm_button = 2131623972;
        public static int confirm_password_label = 2131623973;
        public static int continue_button = 2131623974;
        public static int customer_saved_error = 2131623975;
        public static int customer_saved_success = 2131623976;
        public static int default_title = 2131623979;
        public static int delete_all_order_lines = 2131623980;
        public static int delete_button_text = 2131623981;
        public static int dont_have_account_register = 2131623982;
        public static int earnings_in_month = 2131623984;
        public static int email_label = 2131623985;
        public static int empty_order_lines_message = 2131623986;
        public static int enter_quantity_title = 2131623987;
        public static int error_connection_failed = 2131623988;
        public static int error_invalid_credentials = 2131623989;
        public static int error_loading_lines = 2131623990;
        public static int error_message = 2131623991;
        public static int error_unknown = 2131623992;
        public static int filter_family_description = 2131623994;
        public static int filter_group_description = 2131623995;
        public static int filter_nearby_description = 2131623996;
        public static int final_consumer_label = 2131623997;
        public static int finalize_order_options_title = 2131623998;
        public static int gcm_defaultSenderId = 2131623999;
        public static int google_api_key = 2131624000;
        public static int google_app_id = 2131624001;
        public static int google_crash_reporting_api_key = 2131624002;
        public static int google_storage_bucket = 2131624003;
        public static int invalid_number_error = 2131624006;
        public static int label_brand = 2131624007;
        public static int label_cliente = 2131624008;
        public static int label_code = 2131624009;
        public static int label_customer_name = 2131624010;
        public static int label_description = 2131624011;
        public static int label_family = 2131624012;
        public static int label_group = 2131624013;
        public static int label_items_count = 2131624014;
        public static int label_order_customer = 2131624015;
        public static int label_order_date = 2131624016;
        public static int label_order_id = 2131624017;
        public static int label_order_invoice_customer = 2131624018;
        public static int label_order_lines = 2131624019;
        public static int label_order_observations = 2131624020;
        public static int label_order_total = 2131624021;
        public static int label_price = 2131624022;
        public static int label_tax_rate = 2131624023;
        public static int label_total = 2131624024;
        public static int label_units_per_package = 2131624025;
        public static int location_acquired = 2131624026;
        public static int location_not_acquired = 2131624027;
        public static int location_not_found_toast = 2131624028;
        public static int login_title = 2131624029;
        public static int logout_cancel = 2131624030;
        public static int logout_confirm = 2131624031;
        public static int logout_dialog_message = 2131624032;
        public static int logout_dialog_title = 2131624033;
        public static int menu_carrinho = 2131624090;
        public static int menu_cliente = 2131624091;
        public static int menu_compensacoes = 2131624092;
        public static int menu_description = 2131624093;
        public static int menu_encomendas = 2131624094;
        public static int menu_mudar_palavra_passe = 2131624095;
        public static int menu_promocoes = 2131624096;
        public static int min_max_label = 2131624097;
        public static int monthly_performance_title = 2131624098;
        public static int new_password_label = 2131624100;
        public static int nif_label = 2131624101;
        public static int no_compensation_found = 2131624102;
        public static int no_description_placeholder = 2131624103;
        public static int no_favourite_products_found_for_customer = 2131624104;
        public static int no_lines_message = 2131624105;
        public static int no_order_lines_message = 2131624106;
        public static int no_order_lines_to_upload = 2131624107;
        public static int no_records_this_month = 2131624108;
        public static int observations_label = 2131624110;
        public static int old_password_label = 2131624111;
        public static int order_line_summary = 2131624112;
        public static int order_lines_title = 2131624113;
        public static int password_changed_successfully = 2131624114;
        public static int password_label = 2131624115;
        public static int permission_granted_toast = 2131624116;
        public static int please_select_a_customer_to_see_favourites = 2131624117;
        public static int product_details_title = 2131624118;
        public static int project_id = 2131624119;
        public static int quantity_empty_error = 2131624120;
        public static int quantity_label = 2131624121;
        public static int range_error = 2131624123;
        public static int register_title = 2131624125;
        public static int remember_me = 2131624126;
        public static int save_button = 2131624127;
        public static int search_by_location_description = 2131624128;
        public static int search_by_name_description = 2131624129;
        public static int search_customer_placeholder = 2131624130;
        public static int search_description = 2131624131;
        public static int search_products_placeholder = 2131624132;
        public static int select_discount_title = 2131624133;
        public static int tab_favoritos = 2131624141;
        public static int tab_produtos = 2131624142;
        public static int tab_shop = 2131624143;
        public static int toggle_password_visibility = 2131624145;
        public static int unit_symbol = 2131624148;
        public static int update_location_dialog_message = 2131624149;
        public static int update_location_dialog_title = 2131624150;
        public static int upload_order_xml = 2131624151;
        public static int username_label = 2131624152;
        public static int yearly_total_label = 2131624153;
        private string() {}
    }

    public static final class style {
        public static int Theme_CarlosProducts = 2131689480;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
        private xml() {}
    }

    private R() {}
}
