package jp.brilavia.android.densya_kara_go;

/** 自動生成リソース類ID */
public final class R {
    public static final class anim {
        public static final int activity_fade_in=0x7f040000;
        public static final int activity_fade_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int angelring=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int back=0x7f020002;
        public static final int boy=0x7f020003;
        public static final int button=0x7f020004;
        public static final int chuo=0x7f020005;
        public static final int chuo_info=0x7f020006;
        public static final int clear2=0x7f020007;
        public static final int clearlogo=0x7f020008;
        public static final int cyclone=0x7f020009;
        public static final int densya=0x7f02000a;
        public static final int dialogbackground=0x7f02000b;
        public static final int dialogexit=0x7f02000c;
        public static final int dialognext=0x7f02000d;
        public static final int dialogoverexit=0x7f02000e;
        public static final int dialogoverrtry=0x7f02000f;
        public static final int dialogretry=0x7f020010;
        public static final int dialogtwitter=0x7f020011;
        public static final int dk=0x7f020012;
        public static final int door=0x7f020013;
        public static final int elder=0x7f020014;
        public static final int finger=0x7f020015;
        public static final int friendsend=0x7f020016;
        public static final int gameover=0x7f020017;
        public static final int girl=0x7f020018;
        public static final int heartbase=0x7f020019;
        public static final int hearteffect=0x7f02001a;
        public static final int brilavia_logo=0x7f02001b;
        public static final int homu=0x7f02001c;
        public static final int ic_action_search=0x7f02001d;
        public static final int ic_dialog_info=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int info2=0x7f020020;
        public static final int japaneseotaku=0x7f020021;
        public static final int jk=0x7f020022;
        public static final int kirakira=0x7f020023;
        public static final int lightning=0x7f020024;
        public static final int limitchuo=0x7f020025;
        public static final int magicsquare=0x7f020026;
        public static final int mascot=0x7f020027;
        public static final int menubg=0x7f020028;
        public static final int mode=0x7f020029;
        public static final int mode2=0x7f02002a;
        public static final int newol=0x7f02002b;
        public static final int number=0x7f02002c;
        public static final int number2=0x7f02002d;
        public static final int ojiityanset=0x7f02002e;
        public static final int pause=0x7f02002f;
        public static final int personandtitle=0x7f020030;
        public static final int sarari=0x7f020031;
        public static final int shadow02=0x7f020032;
        public static final int smoke=0x7f020033;
        public static final int star2=0x7f020034;
        public static final int sutatippu=0x7f020035;
        public static final int tinkansen=0x7f020036;
        public static final int titlebackground=0x7f020037;
        public static final int titlestring=0x7f020038;
        public static final int touchme=0x7f020039;
        public static final int train=0x7f02003a;
        public static final int tutorial=0x7f02003b;
        public static final int tutorialbg=0x7f02003c;
        public static final int yamanote=0x7f02003d;
        public static final int yamanote_info=0x7f02003e;
        public static final int yopparai=0x7f02003f;
    }
    public static final class layout {
        public static final int splash=0x7f030000;
    }
    public static final class raw {
        public static final int bom=0x7f050000;
        public static final int countdown=0x7f050001;
        public static final int dogo=0x7f050002;
        public static final int gamebgm=0x7f050003;
        public static final int gameclear=0x7f050004;
        public static final int gameoverbgm=0x7f050005;
        public static final int kieruoto=0x7f050006;
        public static final int menu=0x7f050007;
        public static final int modebgm=0x7f050008;
        public static final int motta=0x7f050009;
        public static final int nandeyanen=0x7f05000a;
        public static final int nandeyanen2=0x7f05000b;
        public static final int oita=0x7f05000c;
        public static final int pe=0x7f05000d;
        public static final int resultbgm=0x7f05000e;
        public static final int scene3=0x7f05000f;
        public static final int stageclear=0x7f050010;
        public static final int start=0x7f050011;
        public static final int system=0x7f050012;
        public static final int titlebgm=0x7f050013;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int menu_settings=0x7f060001;
        public static final int title_activity_main=0x7f060002;
        public static final int tutorial_string_11=0x7f060003;
        public static final int tutorial_string_12=0x7f060004;
        public static final int tutorial_string_13=0x7f060005;
        public static final int tutorial_string_14=0x7f060006;
        public static final int tutorial_string_21=0x7f060007;
        public static final int tutorial_string_22=0x7f060008;
        public static final int tutorial_string_31=0x7f060009;
        public static final int tutorial_string_32=0x7f06000a;
        public static final int tutorial_string_33=0x7f06000b;
        public static final int tutorial_string_34=0x7f06000c;
        public static final int tutorial_string_35=0x7f06000d;
        public static final int tutorial_string_36=0x7f06000e;
        public static final int tutorial_string_37=0x7f06000f;
        public static final int tutorial_string_38=0x7f060010;
        public static final int tutorial_string_41=0x7f060011;
        public static final int tutorial_string_42=0x7f060012;
        public static final int tutorial_string_43=0x7f060013;
        public static final int tutorial_string_44=0x7f060014;
        public static final int tutorial_string_45=0x7f060015;
        public static final int tutorial_string_46=0x7f060016;
        public static final int tutorial_string_47=0x7f060017;
        public static final int tutorial_string_48=0x7f060018;
        public static final int menu_string_11=0x7f060019;
        public static final int menu_string_12=0x7f06001a;
        public static final int menu_string_21=0x7f06001b;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
