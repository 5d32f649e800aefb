package br.com.minonia.mobile.libctfclient;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int pref_protocolos=0x7f030000;
        public static int pref_protocolos_valores=0x7f030001;
        public static int pref_seguranca_cancelamento_labels=0x7f030002;
        public static int pref_seguranca_cancelamento_valores=0x7f030003;
        public static int pref_seguranca_recarga_labels=0x7f030004;
        public static int pref_seguranca_recarga_valores=0x7f030005;
        public static int pref_timeout=0x7f030006;
        public static int pref_timeout_valores=0x7f030007;
    }

    public static final class bool {
        private bool() {}

        public static int clean_all_pin_data=0x7f050004;
    }

    public static final class color {
        private color() {}

        public static int buttonColor=0x7f06002e;
        public static int cancelColor=0x7f060033;
        public static int clearColor=0x7f060039;
        public static int config_item_activated=0x7f06003d;
        public static int config_item_pressed=0x7f06003e;
        public static int enterColor=0x7f06006b;
        public static int libctfclient_background=0x7f060075;
        public static int libctfclient_button_background=0x7f060076;
        public static int libctfclient_button_pressed=0x7f060077;
        public static int libctfclient_button_secondary_background=0x7f060078;
        public static int libctfclient_button_secondary_pressed=0x7f060079;
        public static int libctfclient_keyboard_background=0x7f06007a;
        public static int libctfclient_keyboard_pressed=0x7f06007b;
        public static int libctfclient_keyboard_text_color=0x7f06007c;
        public static int libctfclient_primary_color=0x7f06007d;
        public static int libctfclient_primary_color_dark=0x7f06007e;
        public static int libctfclient_text_color=0x7f06007f;
        public static int libctfclient_toolbar_text_color=0x7f060080;
    }

    public static final class dimen {
        private dimen() {}

        public static int libctfclient_activity_ctfclient_land_horizontal_margin=0x7f07009f;
        public static int libctfclient_activity_horizontal_margin=0x7f0700a0;
        public static int libctfclient_activity_top_margin=0x7f0700a1;
        public static int libctfclient_activity_vertical_margin=0x7f0700a2;
        public static int libctfclient_button=0x7f0700a3;
        public static int libctfclient_byauttar=0x7f0700a4;
        public static int libctfclient_ctfclient_container_display_width=0x7f0700a5;
        public static int libctfclient_ctfclient_land_keyboard_width=0x7f0700a6;
        public static int libctfclient_default_text_size=0x7f0700a7;
        public static int libctfclient_display_text_size=0x7f0700a8;
        public static int libctfclient_teclado=0x7f0700a9;
        public static int libctfclient_teclado_text_size=0x7f0700aa;
        public static int libctfclient_titulo_principal_text_size=0x7f0700ab;
        public static int libctfclient_titulo_secundaria_text_size=0x7f0700ac;
    }

    public static final class drawable {
        private drawable() {}

        public static int activate_background_config=0x7f080056;
        public static int authorization_error=0x7f080057;
        public static int ic_arrow_back=0x7f080069;
        public static int ic_content_backspace=0x7f080071;
        public static int ic_navigation_accept=0x7f080078;
        public static int ic_navigation_cancel=0x7f080079;
        public static int initializing_pinpad=0x7f08007a;
        public static int insert_card=0x7f08007b;
        public static int libctfclient_edittext_default_bg=0x7f08007d;
        public static int libctfclient_ic_content_backspace=0x7f08007e;
        public static int libctfclient_ic_navigation_accept=0x7f08007f;
        public static int libctfclient_ic_navigation_cancel=0x7f080080;
        public static int libctfclient_keyboard=0x7f080081;
        public static int libctfclient_keyboard_cancel=0x7f080082;
        public static int libctfclient_keyboard_clear=0x7f080083;
        public static int libctfclient_keyboard_enter=0x7f080084;
        public static int libctfclient_keyboard_pressed=0x7f080085;
        public static int libctfclient_keyboard_selector=0x7f080086;
        public static int libctfclient_round_back_white_48=0x7f080087;
        public static int libctfclient_round_check_white_48=0x7f080088;
        public static int libctfclient_round_close_white_48=0x7f080089;
        public static int logo_login=0x7f08008a;
        public static int pinpad_error=0x7f0800a9;
        public static int remove_card=0x7f0800ab;
        public static int requesting_authorization=0x7f0800ac;
        public static int success_authorization=0x7f0800b1;
        public static int transaction_init=0x7f0800b6;
        public static int wait_for_password=0x7f0800b7;
    }

    public static final class id {
        private id() {}

        public static int LinearLayout1=0x7f090006;
        public static int btn0=0x7f09005f;
        public static int btn1=0x7f090060;
        public static int btn2=0x7f090061;
        public static int btn3=0x7f090062;
        public static int btn4=0x7f090063;
        public static int btn5=0x7f090064;
        public static int btn6=0x7f090065;
        public static int btn7=0x7f090066;
        public static int btn8=0x7f090067;
        public static int btn9=0x7f090068;
        public static int btnCancel=0x7f090069;
        public static int btnClear=0x7f09006a;
        public static int btnConfirm=0x7f09006b;
        public static int button_cancelar=0x7f09006d;
        public static int button_procurar_pinpad=0x7f09006e;
        public static int cancelar=0x7f090072;
        public static int cancelar_button=0x7f090073;
        public static int captura_edittext=0x7f090074;
        public static int checkBox_avancado=0x7f09007b;
        public static int cnpj=0x7f090087;
        public static int codigo_ativacao=0x7f09008a;
        public static int codigo_loja=0x7f09008b;
        public static int confirmar=0x7f09008e;
        public static int confirmar_password_edittext=0x7f09008f;
        public static int confirmar_token=0x7f090090;
        public static int container=0x7f090092;
        public static int content_wrapper=0x7f090095;
        public static int display_textview=0x7f0900ad;
        public static int emptyTextView=0x7f0900ba;
        public static int grupo_multi_ec=0x7f0900d7;
        public static int imageQrCode=0x7f0900e7;
        public static int imageView=0x7f0900e8;
        public static int keyboard=0x7f0900f1;
        public static int keyboard_confirmacao=0x7f0900ff;
        public static int label_textview=0x7f090100;
        public static int layout_controle=0x7f090104;
        public static int list=0x7f090112;
        public static int login_form=0x7f090116;
        public static int login_layout=0x7f090117;
        public static int login_logo=0x7f090118;
        public static int ok_button=0x7f090145;
        public static int operacao_textview=0x7f090147;
        public static int password=0x7f09014f;
        public static int password_edittext=0x7f090150;
        public static int pin=0x7f090157;
        public static int power_by_minonia=0x7f09015a;
        public static int progressBar=0x7f09015b;
        public static int progressbar_busca_pinpad=0x7f09015e;
        public static int registrar=0x7f090163;
        public static int rvMenuOptions=0x7f09016c;
        public static int textViewMessageQrCodeUp=0x7f0901d0;
        public static int textViewPinCode=0x7f0901d1;
        public static int textViewQrCodeMessageDown=0x7f0901d2;
        public static int token=0x7f0901e1;
        public static int toolbar=0x7f0901e2;
        public static int tvOption=0x7f0901fa;
        public static int usuario=0x7f090205;
    }

    public static final class layout {
        private layout() {}

        public static int activity_configuracao_pinpad=0x7f0c001c;
        public static int activity_libctfclient_land=0x7f0c001d;
        public static int activity_libctfclient_login=0x7f0c001e;
        public static int activity_libctfclient_portrait=0x7f0c001f;
        public static int activity_libctfclient_senha=0x7f0c0020;
        public static int activity_token_seguranca=0x7f0c0025;
        public static int dialog_pinpad_item=0x7f0c0039;
        public static int dialog_qr_code=0x7f0c003a;
        public static int fragment_libctfclient_seguranca=0x7f0c003d;
        public static int libctfclient_byauttar=0x7f0c0042;
        public static int libctfclient_toolbar=0x7f0c0043;
        public static int menu_pinpad_dialog=0x7f0c0044;
        public static int settings_activity=0x7f0c0089;
        public static int softkeyboard_p2=0x7f0c008a;
        public static int softkeyboard_pin=0x7f0c008b;
    }

    public static final class string {
        private string() {}

        public static int ambiente_autenticador=0x7f10001f;
        public static int certificado_autenticador=0x7f100030;
        public static int certificado_md5_autenticador=0x7f100031;
        public static int cnpj_autenticador=0x7f100037;
        public static int codigoterminal_autenticador=0x7f100038;
        public static int erro_campo_obrigatorio=0x7f10005b;
        public static int erro_cnpj_obrigatorio=0x7f10005c;
        public static int erro_codigo_ativacao_obrigatorio=0x7f10005d;
        public static int erro_codigo_loja_formato_invalido=0x7f10005e;
        public static int erro_codigo_loja_obrigatorio=0x7f10005f;
        public static int erro_comunicacao_login=0x7f100060;
        public static int erro_grupo_multiec_obrigatorio=0x7f100061;
        public static int erro_login=0x7f100062;
        public static int erro_processamento_login=0x7f100063;
        public static int erro_requisicao_login=0x7f100064;
        public static int erro_senha_invalida=0x7f100065;
        public static int erro_usuario_obrigatorio=0x7f100066;
        public static int fabricante_autenticador=0x7f10006d;
        public static int hostctf_autenticador=0x7f100074;
        public static int identificacao_autenticador=0x7f100078;
        public static int libctfclient_acesso_invalido=0x7f10009a;
        public static int libctfclient_aguarde=0x7f10009b;
        public static int libctfclient_app_name=0x7f10009c;
        public static int libctfclient_byauttar=0x7f10009d;
        public static int libctfclient_cancelar=0x7f10009e;
        public static int libctfclient_cancelar_operacao=0x7f10009f;
        public static int libctfclient_confirmar=0x7f1000a0;
        public static int libctfclient_enviar=0x7f1000a1;
        public static int libctfclient_font_padrao=0x7f1000a2;
        public static int libctfclient_forma_pagamento=0x7f1000a3;
        public static int libctfclient_nao=0x7f1000a4;
        public static int libctfclient_ok=0x7f1000a5;
        public static int libctfclient_operacao_nao_permitida=0x7f1000a6;
        public static int libctfclient_password=0x7f1000a7;
        public static int libctfclient_password_alteracao_realizada=0x7f1000a8;
        public static int libctfclient_password_confirmar=0x7f1000a9;
        public static int libctfclient_password_formato_invalido=0x7f1000aa;
        public static int libctfclient_password_informe=0x7f1000ab;
        public static int libctfclient_password_nao_confere=0x7f1000ac;
        public static int libctfclient_recarga_pagto_credito=0x7f1000ad;
        public static int libctfclient_recarga_pagto_debito=0x7f1000ae;
        public static int libctfclient_recarga_pagto_dinheiro=0x7f1000af;
        public static int libctfclient_sim=0x7f1000b0;
        public static int libctfclient_token_invalido=0x7f1000b1;
        public static int libctfclient_token_seguranca=0x7f1000b2;
        public static int libctfclient_token_seguranca_confirmar=0x7f1000b3;
        public static int libctfclient_token_seguranca_formato_invalido=0x7f1000b4;
        public static int libctfclient_token_seguranca_nao_confere=0x7f1000b5;
        public static int libctfclient_token_seguranca_ok=0x7f1000b6;
        public static int login_autenticador=0x7f1000c0;
        public static int login_prompt_ativacao_multiec=0x7f1000c1;
        public static int login_prompt_cnpj=0x7f1000c2;
        public static int login_prompt_codigo_loja=0x7f1000c3;
        public static int login_prompt_email=0x7f1000c4;
        public static int login_prompt_grupo_multiec=0x7f1000c5;
        public static int login_prompt_password=0x7f1000c6;
        public static int mensagem_autenticador=0x7f1000c9;
        public static int mensagem_qr_code=0x7f1000ca;
        public static int modelo_autenticador=0x7f1000cb;
        public static int operacao_cancelamento=0x7f1000fa;
        public static int operacao_cancelamento_pre_autorizacao=0x7f1000fb;
        public static int operacao_cdc=0x7f1000fc;
        public static int operacao_cdc_com_parcela_avista=0x7f1000fd;
        public static int operacao_cdc_sem_parcela_avista=0x7f1000fe;
        public static int operacao_confirmacao_pre_autorizacao=0x7f1000ff;
        public static int operacao_consulta_financiamento=0x7f100100;
        public static int operacao_consulta_operadoras=0x7f100101;
        public static int operacao_credito=0x7f100102;
        public static int operacao_credito_administradora=0x7f100103;
        public static int operacao_credito_lojista=0x7f100104;
        public static int operacao_debito=0x7f100105;
        public static int operacao_debito_pagamento_carne=0x7f100106;
        public static int operacao_debito_predatado=0x7f100107;
        public static int operacao_fuel_control=0x7f100108;
        public static int operacao_outras_transacoes=0x7f100109;
        public static int operacao_pre_autorizacao=0x7f10010a;
        public static int operacao_recarga_telefone_compra=0x7f10010b;
        public static int operacao_recarga_telefone_valores=0x7f10010c;
        public static int operacao_reimpressao_outros_comprovantes=0x7f10010d;
        public static int operacao_transacao_multiec=0x7f10010e;
        public static int operacao_voucher=0x7f10010f;
        public static int parametro_autenticador=0x7f100111;
        public static int parametros_autenticador=0x7f100112;
        public static int password_autenticador=0x7f100113;
        public static int pinpad_nao_encontrado=0x7f10011f;
        public static int pref_default_cnpj=0x7f100127;
        public static int pref_default_host=0x7f100128;
        public static int pref_default_terminal=0x7f100129;
        public static int pref_header_geral=0x7f10012a;
        public static int pref_header_host=0x7f10012b;
        public static int pref_header_outros=0x7f10012c;
        public static int pref_header_pinpad=0x7f10012d;
        public static int pref_header_recarga_telefone=0x7f10012e;
        public static int pref_header_seguranca=0x7f10012f;
        public static int pref_header_sobre=0x7f100130;
        public static int pref_mensagem_atencao=0x7f100131;
        public static int pref_mensagem_sair=0x7f100132;
        public static int pref_summary_alterar_senha=0x7f100133;
        public static int pref_summary_cnpj=0x7f100134;
        public static int pref_summary_digitacao_cartao=0x7f100135;
        public static int pref_summary_host=0x7f100136;
        public static int pref_summary_pagamento_parcial=0x7f100137;
        public static int pref_summary_pinpad=0x7f100138;
        public static int pref_summary_pinpad_habilitado=0x7f100139;
        public static int pref_summary_porta=0x7f10013a;
        public static int pref_summary_protocolo=0x7f10013b;
        public static int pref_summary_recarga_confirma=0x7f10013c;
        public static int pref_summary_recarga_gerenciar_pagto=0x7f10013d;
        public static int pref_summary_recarga_pinpad=0x7f10013e;
        public static int pref_summary_saque=0x7f10013f;
        public static int pref_summary_seguranca_cancelamento=0x7f100140;
        public static int pref_summary_seguranca_recarga=0x7f100141;
        public static int pref_summary_seguranca_token=0x7f100142;
        public static int pref_summary_split_pagamento=0x7f100143;
        public static int pref_summary_terminal=0x7f100144;
        public static int pref_titulo_aid=0x7f100145;
        public static int pref_titulo_alterar_senha=0x7f100146;
        public static int pref_titulo_cnpj=0x7f100147;
        public static int pref_titulo_digitacao_cartao=0x7f100148;
        public static int pref_titulo_host=0x7f100149;
        public static int pref_titulo_pagamento_parcial=0x7f10014a;
        public static int pref_titulo_pinpad=0x7f10014b;
        public static int pref_titulo_pinpad_habilitado=0x7f10014c;
        public static int pref_titulo_pinpad_prompt=0x7f10014d;
        public static int pref_titulo_porta=0x7f10014e;
        public static int pref_titulo_protocolo=0x7f10014f;
        public static int pref_titulo_recarga_confirma=0x7f100150;
        public static int pref_titulo_recarga_gerenciar_pagto=0x7f100151;
        public static int pref_titulo_recarga_pagto_credito=0x7f100152;
        public static int pref_titulo_recarga_pagto_debito=0x7f100153;
        public static int pref_titulo_recarga_pagto_dinheiro=0x7f100154;
        public static int pref_titulo_recarga_pinpad=0x7f100155;
        public static int pref_titulo_sair=0x7f100156;
        public static int pref_titulo_saque=0x7f100157;
        public static int pref_titulo_seguranca_cancelamento=0x7f100158;
        public static int pref_titulo_seguranca_recarga=0x7f100159;
        public static int pref_titulo_seguranca_token=0x7f10015a;
        public static int pref_titulo_split_pagamento=0x7f10015b;
        public static int pref_titulo_terminal=0x7f10015c;
        public static int pref_titulo_timeout=0x7f10015d;
        public static int pref_titulo_versao=0x7f10015e;
        public static int pref_titulo_versao_ctfclient=0x7f10015f;
        public static int registrar_dispositivo=0x7f100173;
        public static int retorno_autenticador=0x7f100174;
        public static int suportehttps_autenticador=0x7f1002d9;
        public static int tipo_autenticador=0x7f1002da;
        public static int tipo_identificacao_autenticador=0x7f1002db;
        public static int title_acesso_administrativo=0x7f1002dc;
        public static int title_activity_configuracao=0x7f1002de;
        public static int title_activity_configuracao_pinpad=0x7f1002df;
        public static int title_activity_login=0x7f1002e0;
        public static int title_activity_senha=0x7f1002e2;
        public static int title_activity_token_seguranca=0x7f1002e3;
        public static int title_configurar_pinpad=0x7f1002e4;
        public static int token_autenticador=0x7f1002e5;
        public static int transacao_homologacao=0x7f1002e6;
        public static int transacao_negada=0x7f1002e7;
    }

    public static final class style {
        private style() {}

        public static int DialogTheme=0x7f1100e7;
        public static int FullScreenDialogStyle=0x7f1100ea;
        public static int KeyStyle=0x7f1100ec;
        public static int KeyStyleP2=0x7f1100ed;
        public static int LibCTFClient_AppTheme=0x7f1100ee;
        public static int LibCTFClient_Base_AlertDialog=0x7f1100ef;
        public static int LibCTFClient_Base_AppTheme=0x7f1100f0;
        public static int LibCTFClient_Base_Button_Principal=0x7f1100f1;
        public static int LibCTFClient_Base_Button_Secundario=0x7f1100f2;
        public static int LibCTFClient_Base_Dialog=0x7f1100f3;
        public static int LibCTFClient_Button_Login=0x7f1100f4;
        public static int LibCTFClient_Button_Principal=0x7f1100f5;
        public static int LibCTFClient_Button_Secundario=0x7f1100f6;
        public static int LibCTFClient_Keyboard=0x7f1100f7;
        public static int LibCTFClient_TitleTextStyle=0x7f1100f8;
        public static int LibCTFClient_Toolbar=0x7f1100f9;
        public static int Settings=0x7f110147;
        public static int TextAppearance_MenuPinpadDialog_Item=0x7f1101bd;
        public static int Theme_WtfPreference=0x7f11020e;
        public static int Widget_Toolbar=0x7f1102f6;
        public static int display=0x7f1102f7;
        public static int titulo_principal=0x7f1102fb;
    }

    public static final class xml {
        private xml() {}

        public static int keyboard=0x7f130005;
        public static int keyboard_alpha=0x7f130006;
        public static int pref_headers=0x7f130007;
        public static int pref_host=0x7f130008;
        public static int pref_outros=0x7f130009;
        public static int pref_pinpad=0x7f13000a;
        public static int pref_recarga=0x7f13000b;
        public static int pref_seguranca=0x7f13000c;
        public static int pref_sobre=0x7f13000d;
        public static int pref_terminal=0x7f13000e;
        public static int preferences=0x7f13000f;
        public static int preferences_headers=0x7f130010;
    }
}
