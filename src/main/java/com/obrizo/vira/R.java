package com.obrizo.vira;

public final class R {
    private R() {}

    public static final class anim {
        public static int cc;

        private anim() {}

        static {
            // Was 0x7f010018: aapt1 needs type 0x7f01 to be attr, so anim takes the free type 0x7f13.
            R.anim.cc = 2131951640;
        }
    }

    public static final class array {
        public static int list_preference_entries;
        public static int list_preference_entry_values;
        public static int multi_select_list_preference_default_value;
        public static int pref_example_list_titles;
        public static int pref_example_list_values;
        public static int pref_sync_frequency_titles;
        public static int pref_sync_frequency_values;

        private array() {}

        static {
            R.array.list_preference_entries = 2130903040;
            R.array.list_preference_entry_values = 2130903041;
            R.array.multi_select_list_preference_default_value = 2130903042;
            R.array.pref_example_list_titles = 2130903043;
            R.array.pref_example_list_values = 2130903044;
            R.array.pref_sync_frequency_titles = 2130903045;
            R.array.pref_sync_frequency_values = 2130903046;
        }
    }

    public static final class color {
        public static int Background;
        public static int black;
        public static int brown;
        public static int colorABO;
        public static int colorAccent;
        public static int colorPrimary;
        public static int colorPrimaryDark;
        public static int custemBlue;
        public static int custemBlue2;
        public static int darkGray;
        public static int gray;
        public static int green;
        public static int red;
        public static int spinner_base_color;
        public static int white;
        public static int yellow;

        private color() {}

        static {
            R.color.Background = 2131099648;
            R.color.black = 2131099682;
            R.color.brown = 2131099691;
            R.color.colorABO = 2131099704;
            R.color.colorAccent = 2131099705;
            R.color.colorPrimary = 2131099706;
            R.color.colorPrimaryDark = 2131099707;
            R.color.custemBlue = 2131099719;
            R.color.custemBlue2 = 2131099720;
            R.color.darkGray = 2131099721;
            R.color.gray = 2131099775;
            R.color.green = 2131099778;
            R.color.red = 2131100466;
            R.color.spinner_base_color = 2131100475;
            R.color.white = 2131100520;
            R.color.yellow = 2131100521;
        }
    }

    public static final class drawable {
        public static int activedriver;
        public static int activedriver2;
        public static int activedriver3;
        public static int back;
        public static int backspeedmetr;
        public static int btn;
        public static int cancel;
        public static int chat;
        public static int checked;
        public static int edit_pressed;
        public static int edit_style;
        public static int empty;
        public static int floatback;
        public static int ic__add;
        public static int ic_abse;
        public static int ic_add_circle_black_24dp;
        public static int ic_add_user;
        public static int ic_analytics;
        public static int ic_baseline_add_24;
        public static int ic_baseline_close_24;
        public static int ic_box;
        public static int ic_check;
        public static int ic_close_black_24dp;
        public static int ic_contract;
        public static int ic_duty_free;
        public static int ic_error_wifi;
        public static int ic_exit;
        public static int ic_green_check;
        public static int ic_heck;
        public static int ic_info_black_24dp;
        public static int ic_list;
        public static int ic_lista;
        public static int ic_man;
        public static int ic_notifications_black_24dp;
        public static int ic_paper_plane;
        public static int ic_part1;
        public static int ic_part2;
        public static int ic_power;
        public static int ic_qr_code;
        public static int ic_reload;
        public static int ic_schedule;
        public static int ic_send;
        public static int ic_settings;
        public static int ic_shopping_list;
        public static int ic_survey;
        public static int ic_sync_black_24dp;
        public static int ic_timesetting;
        public static int ic_user;
        public static int logo;
        public static int matn;
        public static int messagebackground;
        public static int notif;
        public static int place_holder;
        public static int ring;
        public static int shap;
        public static int shap_3;
        public static int shap_back;
        public static int shap_etelayie;
        public static int shap_rooz;
        public static int shapdate;
        public static int shape_bg;
        public static int shape_bgx;
        public static int shape_oval;
        public static int travelon;
        public static int user_holder;

        private drawable() {}

        static {
            R.drawable.activedriver = 2131230840;
            R.drawable.activedriver2 = 2131230841;
            R.drawable.activedriver3 = 2131230842;
            R.drawable.back = 2131230845;
            R.drawable.backspeedmetr = 2131230846;
            R.drawable.btn = 2131230848;
            R.drawable.cancel = 2131230859;
            R.drawable.chat = 2131230860;
            R.drawable.checked = 2131230861;
            R.drawable.edit_pressed = 2131230891;
            R.drawable.edit_style = 2131230892;
            R.drawable.empty = 2131230893;
            R.drawable.floatback = 2131230899;
            R.drawable.ic__add = 2131230903;
            R.drawable.ic_abse = 2131230904;
            R.drawable.ic_add_circle_black_24dp = 2131230905;
            R.drawable.ic_add_user = 2131230906;
            R.drawable.ic_analytics = 2131230907;
            R.drawable.ic_baseline_add_24 = 2131230909;
            R.drawable.ic_baseline_close_24 = 2131230910;
            R.drawable.ic_box = 2131230911;
            R.drawable.ic_check = 2131230918;
            R.drawable.ic_close_black_24dp = 2131230921;
            R.drawable.ic_contract = 2131230922;
            R.drawable.ic_duty_free = 2131230923;
            R.drawable.ic_error_wifi = 2131230924;
            R.drawable.ic_exit = 2131230925;
            R.drawable.ic_green_check = 2131230926;
            R.drawable.ic_heck = 2131230927;
            R.drawable.ic_info_black_24dp = 2131230928;
            R.drawable.ic_list = 2131230932;
            R.drawable.ic_lista = 2131230933;
            R.drawable.ic_man = 2131230937;
            R.drawable.ic_notifications_black_24dp = 2131230942;
            R.drawable.ic_paper_plane = 2131230943;
            R.drawable.ic_part1 = 2131230944;
            R.drawable.ic_part2 = 2131230945;
            R.drawable.ic_power = 2131230946;
            R.drawable.ic_qr_code = 2131230947;
            R.drawable.ic_reload = 2131230948;
            R.drawable.ic_schedule = 2131230949;
            R.drawable.ic_send = 2131230951;
            R.drawable.ic_settings = 2131230952;
            R.drawable.ic_shopping_list = 2131230953;
            R.drawable.ic_survey = 2131230954;
            R.drawable.ic_sync_black_24dp = 2131230955;
            R.drawable.ic_timesetting = 2131230956;
            R.drawable.ic_user = 2131230957;
            R.drawable.logo = 2131230960;
            R.drawable.matn = 2131231001;
            R.drawable.messagebackground = 2131231006;
            R.drawable.notif = 2131231046;
            R.drawable.place_holder = 2131231060;
            R.drawable.ring = 2131231062;
            R.drawable.shap = 2131231063;
            R.drawable.shap_3 = 2131231064;
            R.drawable.shap_back = 2131231065;
            R.drawable.shap_etelayie = 2131231066;
            R.drawable.shap_rooz = 2131231067;
            R.drawable.shapdate = 2131231068;
            R.drawable.shape_bg = 2131231069;
            R.drawable.shape_bgx = 2131231070;
            R.drawable.shape_oval = 2131231071;
            R.drawable.travelon = 2131231078;
            R.drawable.user_holder = 2131231098;
        }
    }

    public static final class id {
        public static int Eydi;
        public static int EzafeKari;
        public static int HaghBime;
        public static int HaghKharobar;
        public static int HaghMaskan;
        public static int HaghOlad;
        public static int HoghoghPaye;
        public static int Jarime;
        public static int Padash;
        public static int PayeSanavat;
        public static int Setting;
        public static int absent;
        public static int addLocation;
        public static int addPart;
        public static int addSemat;
        public static int add_part_fab;
        public static int address;
        public static int adduser;
        public static int aganin;
        public static int alarm_set;
        public static int avatar;
        public static int axx;
        public static int bd;
        public static int bkholase;
        public static int broozane;
        public static int btn;
        public static int btnBack;
        public static int btnEndDate;
        public static int btnSabt;
        public static int btnStartDate;
        public static int btn_start;
        public static int btnclose;
        public static int button;
        public static int buttonToggle;
        public static int buttonToggle2;
        public static int cameraView;
        public static int cardLayout;
        public static int checkIv;
        public static int checkIv2;
        public static int checklist;
        public static int circularImageView;
        public static int circularImageView2;
        public static int circularImageView3;
        public static int close;
        public static int code;
        public static int code1;
        public static int codemelli;
        public static int container;
        public static int count;
        public static int date;
        public static int date_layout;
        public static int date_tv;
        public static int del;
        public static int delay;
        public static int delete_part;
        public static int des;
        public static int desc;
        public static int detail;
        public static int dlay;
        public static int done;
        public static int dutylist;
        public static int e1;
        public static int edit;
        public static int edit_part;
        public static int edtName;
        public static int edtmessage;
        public static int edttitle;
        public static int empty;
        public static int emptyIv;
        public static int emptyViwe;
        public static int end;
        public static int end_time;
        public static int error;
        public static int execute;
        public static int exit;
        public static int expandableLayout1;
        public static int expandableLayout2;
        public static int faceBoundsOverlay;
        public static int facesBoundsOverlay;
        public static int fingerprint;
        public static int from;
        public static int hPikker1;
        public static int headerr;
        public static int image;
        public static int imageView;
        public static int img;
        public static int incomplete_absent;
        public static int karinfo;
        public static int kholase;
        public static int latlon;
        public static int layer;
        public static int ldel;
        public static int lineee;
        public static int list;
        public static int lkind;
        public static int lnr;
        public static int locationT;
        public static int location_layout;
        public static int lreq;
        public static int ls;
        public static int lstate;
        public static int ltime;
        public static int main_recycler;
        public static int mamuriat;
        public static int map_view;
        public static int matn;
        public static int matnet;
        public static int melli;
        public static int message_et;
        public static int morkhasi;
        public static int myLocationButton;
        public static int name;
        public static int need_gps;
        public static int need_selfie;
        public static int numday;
        public static int ok;
        public static int org;
        public static int out;
        public static int outTime;
        public static int part;
        public static int partSpinner;
        public static int partT;
        public static int part_manage_layout;
        public static int part_name;
        public static int parts;
        public static int pass;
        public static int password;
        public static int pb;
        public static int photoPickerButton;
        public static int read_state;
        public static int recycle;
        public static int register_btn;
        public static int relativeLayout;
        public static int reload;
        public static int reports;
        public static int retry;
        public static int root;
        public static int roozeJome;
        public static int roozeTatil;
        public static int ruz;
        public static int saati;
        public static int saatkar;
        public static int save_button;
        public static int scan;
        public static int scanExit;
        public static int schedule_iv;
        public static int semat;
        public static int sematT;
        public static int sendComment;
        public static int sendEteleyie;
        public static int sendMessag;
        public static int sendMessage;
        public static int send_btn;
        public static int sendax;
        public static int sendbtn;
        public static int shift;
        public static int shiftT;
        public static int spinner;
        public static int start;
        public static int startLiveLocation;
        public static int start_time;
        public static int state_layout;
        public static int swipe_container;
        public static int tExit;
        public static int taid;
        public static int tdlay;
        public static int tell;
        public static int textView;
        public static int textViewMessage;
        public static int textViewTime;
        public static int time;
        public static int timePicker;
        public static int timeout;
        public static int timesetting;
        public static int title;
        public static int titlekari;
        public static int titr;
        public static int titret;
        public static int to;
        public static int toggleCameraButton;
        public static int toolbar;
        public static int ttime;
        public static int tv_address;
        public static int tv_area;
        public static int tv_latitude;
        public static int tv_locality;
        public static int tv_longitude;
        public static int txtversion;
        public static int unread;
        public static int username;
        public static int users;
        public static int viewfinder;
        public static int vkholase;
        public static int vroozane;
        public static int w;

        private id() {}

        static {
            R.id.Eydi = 2131296262;
            R.id.EzafeKari = 2131296263;
            R.id.HaghBime = 2131296265;
            R.id.HaghKharobar = 2131296266;
            R.id.HaghMaskan = 2131296267;
            R.id.HaghOlad = 2131296268;
            R.id.HoghoghPaye = 2131296269;
            R.id.Jarime = 2131296271;
            R.id.Padash = 2131296274;
            R.id.PayeSanavat = 2131296275;
            R.id.Setting = 2131296281;
            R.id.absent = 2131296286;
            R.id.addLocation = 2131296346;
            R.id.addPart = 2131296347;
            R.id.addSemat = 2131296348;
            R.id.add_part_fab = 2131296349;
            R.id.address = 2131296350;
            R.id.adduser = 2131296351;
            R.id.aganin = 2131296354;
            R.id.alarm_set = 2131296355;
            R.id.avatar = 2131296377;
            R.id.axx = 2131296378;
            R.id.bd = 2131296382;
            R.id.bkholase = 2131296386;
            R.id.broozane = 2131296393;
            R.id.btn = 2131296394;
            R.id.btnBack = 2131296395;
            R.id.btnEndDate = 2131296396;
            R.id.btnSabt = 2131296397;
            R.id.btnStartDate = 2131296398;
            R.id.btn_start = 2131296399;
            R.id.btnclose = 2131296400;
            R.id.button = 2131296401;
            R.id.buttonToggle = 2131296403;
            R.id.buttonToggle2 = 2131296404;
            R.id.cameraView = 2131296410;
            R.id.cardLayout = 2131296414;
            R.id.checkIv = 2131296425;
            R.id.checkIv2 = 2131296426;
            R.id.checklist = 2131296429;
            R.id.circularImageView = 2131296432;
            R.id.circularImageView2 = 2131296433;
            R.id.circularImageView3 = 2131296434;
            R.id.close = 2131296439;
            R.id.code = 2131296442;
            R.id.code1 = 2131296443;
            R.id.codemelli = 2131296444;
            R.id.container = 2131296449;
            R.id.count = 2131296459;
            R.id.date = 2131296475;
            R.id.date_layout = 2131296478;
            R.id.date_tv = 2131296485;
            R.id.del = 2131296493;
            R.id.delay = 2131296494;
            R.id.delete_part = 2131296495;
            R.id.des = 2131296498;
            R.id.desc = 2131296499;
            R.id.detail = 2131296506;
            R.id.dlay = 2131296516;
            R.id.done = 2131296518;
            R.id.dutylist = 2131296532;
            R.id.e1 = 2131296533;
            R.id.edit = 2131296539;
            R.id.edit_part = 2131296540;
            R.id.edtName = 2131296543;
            R.id.edtmessage = 2131296544;
            R.id.edttitle = 2131296545;
            R.id.empty = 2131296548;
            R.id.emptyIv = 2131296549;
            R.id.emptyViwe = 2131296550;
            R.id.end = 2131296551;
            R.id.end_time = 2131296554;
            R.id.error = 2131296557;
            R.id.execute = 2131296560;
            R.id.exit = 2131296561;
            R.id.expandableLayout1 = 2131296564;
            R.id.expandableLayout2 = 2131296565;
            R.id.faceBoundsOverlay = 2131296568;
            R.id.facesBoundsOverlay = 2131296569;
            R.id.fingerprint = 2131296579;
            R.id.from = 2131296599;
            R.id.hPikker1 = 2131296615;
            R.id.headerr = 2131296618;
            R.id.image = 2131296634;
            R.id.imageView = 2131296635;
            R.id.img = 2131296641;
            R.id.incomplete_absent = 2131296645;
            R.id.karinfo = 2131296657;
            R.id.kholase = 2131296658;
            R.id.latlon = 2131296660;
            R.id.layer = 2131296661;
            R.id.ldel = 2131296666;
            R.id.lineee = 2131296675;
            R.id.list = 2131296676;
            R.id.lkind = 2131296679;
            R.id.lnr = 2131296680;
            R.id.locationT = 2131296682;
            R.id.location_layout = 2131296683;
            R.id.lreq = 2131296684;
            R.id.ls = 2131296685;
            R.id.lstate = 2131296686;
            R.id.ltime = 2131296687;
            R.id.main_recycler = 2131296689;
            R.id.mamuriat = 2131296690;
            R.id.map_view = 2131296691;
            R.id.matn = 2131296718;
            R.id.matnet = 2131296719;
            R.id.melli = 2131296722;
            R.id.message_et = 2131296726;
            R.id.morkhasi = 2131296740;
            R.id.myLocationButton = 2131296766;
            R.id.name = 2131296767;
            R.id.need_gps = 2131296775;
            R.id.need_selfie = 2131296776;
            R.id.numday = 2131296789;
            R.id.ok = 2131296791;
            R.id.org = 2131296795;
            R.id.out = 2131296796;
            R.id.outTime = 2131296797;
            R.id.part = 2131296808;
            R.id.partSpinner = 2131296809;
            R.id.partT = 2131296810;
            R.id.part_manage_layout = 2131296811;
            R.id.part_name = 2131296812;
            R.id.parts = 2131296813;
            R.id.pass = 2131296814;
            R.id.password = 2131296815;
            R.id.pb = 2131296822;
            R.id.photoPickerButton = 2131296825;
            R.id.read_state = 2131296838;
            R.id.recycle = 2131296841;
            R.id.register_btn = 2131296842;
            R.id.relativeLayout = 2131296843;
            R.id.reload = 2131296844;
            R.id.reports = 2131296846;
            R.id.retry = 2131296847;
            R.id.root = 2131296853;
            R.id.roozeJome = 2131296854;
            R.id.roozeTatil = 2131296855;
            R.id.ruz = 2131296859;
            R.id.saati = 2131296860;
            R.id.saatkar = 2131296861;
            R.id.save_button = 2131296862;
            R.id.scan = 2131296868;
            R.id.scanExit = 2131296869;
            R.id.schedule_iv = 2131296870;
            R.id.semat = 2131296904;
            R.id.sematT = 2131296905;
            R.id.sendComment = 2131296906;
            R.id.sendEteleyie = 2131296907;
            R.id.sendMessag = 2131296908;
            R.id.sendMessage = 2131296909;
            R.id.send_btn = 2131296910;
            R.id.sendax = 2131296911;
            R.id.sendbtn = 2131296912;
            R.id.shift = 2131296916;
            R.id.shiftT = 2131296917;
            R.id.spinner = 2131296933;
            R.id.start = 2131296944;
            R.id.startLiveLocation = 2131296946;
            R.id.start_time = 2131296949;
            R.id.state_layout = 2131296951;
            R.id.swipe_container = 2131296968;
            R.id.tExit = 2131296969;
            R.id.taid = 2131296984;
            R.id.tdlay = 2131296987;
            R.id.tell = 2131296988;
            R.id.textView = 2131296996;
            R.id.textViewMessage = 2131296997;
            R.id.textViewTime = 2131296998;
            R.id.time = 2131297013;
            R.id.timePicker = 2131297014;
            R.id.timeout = 2131297020;
            R.id.timesetting = 2131297021;
            R.id.title = 2131297022;
            R.id.titlekari = 2131297026;
            R.id.titr = 2131297027;
            R.id.titret = 2131297028;
            R.id.to = 2131297029;
            R.id.toggleCameraButton = 2131297032;
            R.id.toolbar = 2131297033;
            R.id.ttime = 2131297047;
            R.id.tv_address = 2131297048;
            R.id.tv_area = 2131297049;
            R.id.tv_latitude = 2131297050;
            R.id.tv_locality = 2131297051;
            R.id.tv_longitude = 2131297052;
            R.id.txtversion = 2131297053;
            R.id.unread = 2131297060;
            R.id.username = 2131297063;
            R.id.users = 2131297064;
            R.id.viewfinder = 2131297075;
            R.id.vkholase = 2131297080;
            R.id.vroozane = 2131297081;
            R.id.w = 2131297082;
        }
    }

    public static final class layout {
        public static int absent_list_row;
        public static int activity_absent;
        public static int activity_add;
        public static int activity_chat;
        public static int activity_chechkist;
        public static int activity_duty_list;
        public static int activity_edit;
        public static int activity_edit_part;
        public static int activity_gpsactivity;
        public static int activity_info;
        public static int activity_listcomment;
        public static int activity_listotaq;
        public static int activity_login;
        public static int activity_main;
        public static int activity_map;
        public static int activity_send_comment;
        public static int activity_send_info;
        public static int activity_send_message;
        public static int activity_setting;
        public static int activity_start;
        public static int activity_test;
        public static int activity_test2;
        public static int activity_users;
        public static int adapter_duty;
        public static int adapter_etelayie;
        public static int adapter_message;
        public static int chat_thread;
        public static int chat_thread_other;
        public static int date_view;
        public static int dialog_execute;
        public static int dialog_infokar;
        public static int dialog_patients;
        public static int duty_dialog;
        public static int errorwifi_dialog;
        public static int leave_dialog;
        public static int message_dialog;
        public static int morkhasi_list_row;
        public static int my_custom_dropdown_hint_item_layout;
        public static int my_custom_hint_item_layout;
        public static int part_dialog;
        public static int part_list_row;
        public static int report_activity;
        public static int semat_dialog;
        public static int timepicker_dialog;
        public static int timesetting_dialog;
        public static int user_list_row;

        private layout() {}

        static {
            R.layout.absent_list_row = 2131492892;
            R.layout.activity_absent = 2131492893;
            R.layout.activity_add = 2131492894;
            R.layout.activity_chat = 2131492895;
            R.layout.activity_chechkist = 2131492896;
            R.layout.activity_duty_list = 2131492897;
            R.layout.activity_edit = 2131492898;
            R.layout.activity_edit_part = 2131492899;
            R.layout.activity_gpsactivity = 2131492900;
            R.layout.activity_info = 2131492901;
            R.layout.activity_listcomment = 2131492902;
            R.layout.activity_listotaq = 2131492903;
            R.layout.activity_login = 2131492904;
            R.layout.activity_main = 2131492905;
            R.layout.activity_map = 2131492906;
            R.layout.activity_send_comment = 2131492907;
            R.layout.activity_send_info = 2131492908;
            R.layout.activity_send_message = 2131492909;
            R.layout.activity_setting = 2131492910;
            R.layout.activity_start = 2131492911;
            R.layout.activity_test = 2131492912;
            R.layout.activity_test2 = 2131492913;
            R.layout.activity_users = 2131492914;
            R.layout.adapter_duty = 2131492915;
            R.layout.adapter_etelayie = 2131492916;
            R.layout.adapter_message = 2131492917;
            R.layout.chat_thread = 2131492923;
            R.layout.chat_thread_other = 2131492924;
            R.layout.date_view = 2131492928;
            R.layout.dialog_execute = 2131492944;
            R.layout.dialog_infokar = 2131492945;
            R.layout.dialog_patients = 2131492946;
            R.layout.duty_dialog = 2131492948;
            R.layout.errorwifi_dialog = 2131492949;
            R.layout.leave_dialog = 2131492953;
            R.layout.message_dialog = 2131492984;
            R.layout.morkhasi_list_row = 2131492985;
            R.layout.my_custom_dropdown_hint_item_layout = 2131493018;
            R.layout.my_custom_hint_item_layout = 2131493019;
            R.layout.part_dialog = 2131493035;
            R.layout.part_list_row = 2131493036;
            R.layout.report_activity = 2131493038;
            R.layout.semat_dialog = 2131493042;
            R.layout.timepicker_dialog = 2131493045;
            R.layout.timesetting_dialog = 2131493046;
            R.layout.user_list_row = 2131493054;
        }
    }

    public static final class raw {
        public static int alarm_sound;
        public static int enter;
        public static int exit;
        public static int nw;

        private raw() {}

        static {
            R.raw.alarm_sound = 2131755008;
            R.raw.enter = 2131755009;
            R.raw.exit = 2131755010;
            R.raw.nw = 2131755011;
        }
    }

    public static final class string {
        public static int app_name;
        public static int default_web_client_id;
        public static int fingerprint_message;
        public static int fingerprint_title;
        public static int gcm_defaultSenderId;
        public static int google_api_key;
        public static int google_app_id;
        public static int google_crash_reporting_api_key;
        public static int google_maps_key;
        public static int google_storage_bucket;
        public static int mapir_token;
        public static int password_message;
        public static int password_title;
        public static int pref_default_display_name;
        public static int pref_description_social_recommendations;
        public static int pref_header_data_sync;
        public static int pref_header_general;
        public static int pref_header_notifications;
        public static int pref_ringtone_silent;
        public static int pref_title_add_friends_to_messages;
        public static int pref_title_display_name;
        public static int pref_title_new_message_notifications;
        public static int pref_title_ringtone;
        public static int pref_title_social_recommendations;
        public static int pref_title_sync_frequency;
        public static int pref_title_system_sync_settings;
        public static int pref_title_vibrate;
        public static int project_id;
        public static int title_activity_settings;

        private string() {}

        static {
            R.string.app_name = 2131820574;
            R.string.default_web_client_id = 2131820644;
            R.string.fingerprint_message = 2131820657;
            R.string.fingerprint_title = 2131820661;
            R.string.gcm_defaultSenderId = 2131820663;
            R.string.google_api_key = 2131820665;
            R.string.google_app_id = 2131820666;
            R.string.google_crash_reporting_api_key = 2131820667;
            R.string.google_maps_key = 2131820668;
            R.string.google_storage_bucket = 2131820669;
            R.string.mapir_token = 2131820698;
            R.string.password_message = 2131820821;
            R.string.password_title = 2131820822;
            R.string.pref_default_display_name = 2131820830;
            R.string.pref_description_social_recommendations = 2131820831;
            R.string.pref_header_data_sync = 2131820832;
            R.string.pref_header_general = 2131820833;
            R.string.pref_header_notifications = 2131820834;
            R.string.pref_ringtone_silent = 2131820835;
            R.string.pref_title_add_friends_to_messages = 2131820836;
            R.string.pref_title_display_name = 2131820837;
            R.string.pref_title_new_message_notifications = 2131820838;
            R.string.pref_title_ringtone = 2131820839;
            R.string.pref_title_social_recommendations = 2131820840;
            R.string.pref_title_sync_frequency = 2131820841;
            R.string.pref_title_system_sync_settings = 2131820842;
            R.string.pref_title_vibrate = 2131820843;
            R.string.project_id = 2131820844;
            R.string.title_activity_settings = 2131820853;
        }
    }

    public static final class style {
        public static int AppTheme;
        public static int AppTheme_NoActionBar;
        public static int MyTheme;

        private style() {}

        static {
            R.style.AppTheme = 2131886092;
            R.style.AppTheme_NoActionBar = 2131886093;
            R.style.MyTheme = 2131886401;
        }
    }

    public static final class xml {
        public static int my_backup_rules;
        public static int network_security_config;
        public static int paths;
        public static int pref_data_sync;
        public static int pref_general;
        public static int pref_headers;
        public static int pref_notification;

        private xml() {}

        static {
            R.xml.my_backup_rules = 2132017153;
            R.xml.network_security_config = 2132017154;
            R.xml.paths = 2132017155;
            R.xml.pref_data_sync = 2132017156;
            R.xml.pref_general = 2132017157;
            R.xml.pref_headers = 2132017158;
            R.xml.pref_notification = 2132017159;
        }
    }
}
