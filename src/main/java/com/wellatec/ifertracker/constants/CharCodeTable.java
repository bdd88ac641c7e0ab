/*
 * Holds the numeric character codes of printable ASCII characters and a few control values as
 * static int fields, each made by casting a char or hex literal to int, so a field's name suffix
 * matches its value; for example CHAR_CODE_65 is (int) 'A', which is 65.
 */
package com.wellatec.ifertracker.constants;

/**
 * 
 * 字母 数字对应的字符编码
 * 
 *
 */
public class CharCodeTable {
	/**
	 * Fields without final can be reassigned at runtime by any class and are not compile-time
	 * constants, so unlike CHAR_CODE_95 and CHAR_CODE_94 they cannot be used as case labels in a
	 * switch.
	 */
	public static int CHAR_CODE_66 = (int) 'B';
	public static int CHAR_CODE_65 = (int) 'A';
	public static int CHAR_CODE_64 = (int) '@';
	public static int CHAR_CODE_63 = (int) '?';
	public static int CHAR_CODE_62 = (int) '>';
	public static int CHAR_CODE_61 = (int) '=';
	public static int CHAR_CODE_60 = (int) '<';
	public static int CHAR_CODE_59 = (int) ';';
	public static int CHAR_CODE_58 = (int) ':';
	public static int CHAR_CODE_57 = (int) '9';
	public static int CHAR_CODE_56 = (int) '8';
	public static int CHAR_CODE_55 = (int) '7';
	public static int CHAR_CODE_54 = (int) '6';
	public static int CHAR_CODE_53 = (int) '5';
	public static int CHAR_CODE_52 = (int) '4';
	public static int CHAR_CODE_51 = (int) '3';
	public static int CHAR_CODE_50 = (int) '2';
	public static int CHAR_CODE_49 = (int) '1';
	public static int CHAR_CODE_48 = (int) '0';
	public static int CHAR_CODE_47 = (int) '/';
	public static int CHAR_CODE_46 = (int) '.';
	public static int CHAR_CODE_45 = (int) '-';
	public static int CHAR_CODE_44 = (int) ',';
	public static int CHAR_CODE_43 = (int) '+';
	public static int CHAR_CODE_42 = (int) '*';
	public static int CHAR_CODE_41 = (int) ')';
	public static int CHAR_CODE_40 = (int) '(';
	/**
	 * The single quote needs an escape inside a char literal, and so does the backslash further
	 * down; their values are still 39 and 92.
	 */
	public static int CHAR_CODE_39 = (int) '\'';
	public static int CHAR_CODE_38 = (int) '&';
	public static int CHAR_CODE_37 = (int) '%';
	public static int CHAR_CODE_36 = (int) '$';
	public static int CHAR_CODE_35 = (int) '#';
	public static int CHAR_CODE_34 = (int) '"';
	public static int CHAR_CODE_33 = (int) '!';
	/**
	 * These three use hex literals instead of character literals: 0x20 is 32, 0x1F is 31 and 0x1E
	 * is 30, matching their names.
	 */
	public static int CHAR_CODE_32 = (int) 0x20;
	public static int CHAR_CODE_31 = (int) 0x1F;
	public static int CHAR_CODE_30 = (int) 0x1E;
	public static int CHAR_CODE_97 = (int) 'a';
	public static int CHAR_CODE_96 = (int) '`';
	/**
	 * Declared final with constant initializers, so these two are compile-time constants that the
	 * compiler inlines into the code that uses them.
	 */
	public static final int CHAR_CODE_95 = (int) '_';
	public static final int CHAR_CODE_94 = (int) '^';

	public static int CHAR_CODE_93 = (int) ']';

	public static int CHAR_CODE_92 = (int) '\\';

	public static int CHAR_CODE_91 = (int) '[';
	public static int CHAR_CODE_90 = (int) 'Z';
	public static int CHAR_CODE_89 = (int) 'Y';
	public static int CHAR_CODE_88 = (int) 'X';
	public static int CHAR_CODE_87 = (int) 'W';
	public static int CHAR_CODE_86 = (int) 'V';
	public static int CHAR_CODE_85 = (int) 'U';
	public static int CHAR_CODE_84 = (int) 'T';
	public static int CHAR_CODE_80 = (int) 'P';
	public static int CHAR_CODE_79 = (int) 'O';
	public static int CHAR_CODE_78 = (int) 'N';
	public static int CHAR_CODE_77 = (int) 'M';
	public static int CHAR_CODE_76 = (int) 'L';
	public static int CHAR_CODE_75 = (int) 'K';
	public static int CHAR_CODE_74 = (int) 'J';
	public static int CHAR_CODE_73 = (int) 'I';
	public static int CHAR_CODE_72 = (int) 'H';
	public static int CHAR_CODE_71 = (int) 'G';
	public static int CHAR_CODE_70 = (int) 'F';
	public static int CHAR_CODE_69 = (int) 'E';
	public static int CHAR_CODE_68 = (int) 'D';
	public static int CHAR_CODE_67 = (int) 'C';
}
