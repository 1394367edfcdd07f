/*
 * Error catalogue for the extension scanner. Each array constant pairs a message key, always
 * identical to the constant's own name, with a Chinese message template. Placeholders in braces,
 * such as {ABICODE} or {EXTCODE}, mark where values go, and some templates have none.
 */
package com.ai.bmg.extension.scanner.exception;

public interface  ExtensionScannerExceptioin {
	/**
	 * "50" matches the first two digits of every numeric suffix below, for example the 50 in
	 * 500000.
	 */
	public final static String CODE = "50";
	/**
	 * Index 0 holds the key and index 1 the template, and the same layout holds for each constant;
	 * this one reports a business activity code defined twice within one ability.
	 */
	public final static String[] ExtensionScanner_500000 = new String[]{
		"ExtensionScanner_500000","商业能力：[{ABICODE}]定义业务活动编码:[{ACTCODE}]编码重复定义。"
		};
	public final static String[] ExtensionScanner_500001 = new String[]{
		"ExtensionScanner_500001","商业能力：[{ABICODE}]存在多个SDK包。"
		};
	/**
	 * No placeholder besides ABICODE, so the template does not say which layer type was out of
	 * range.
	 */
	public final static String[] ExtensionScanner_500002 = new String[]{
		"ExtensionScanner_500002","商业能力： [{ABICODE}]定义的定制点分层类型不在范围内。"
		};
	public final static String[] ExtensionScanner_500003 = new String[]{
		"ExtensionScanner_500003","商业能力：[{ABICODE}]实现的定制点：[{EXTCODE}]重复定义。"
		};
	public final static String[] ExtensionScanner_500004 = new String[]{
		"ExtensionScanner_500004","业务身份编码：[{BUSIIDECODE}]实现的定制点：[{EXTCODE}]重复定义。"
		};
	public final static String[] ExtensionScanner_500005 = new String[]{
		"ExtensionScanner_500005","定制点：[{EXTCODE}]编码重复定义。"
		};
	public final static String[] ExtensionScanner_500006 = new String[]{
		"ExtensionScanner_500006","定制点：[{EXTCODE}]类型定义超出范围。"
		};
	/**
	 * 500007 and 500008 both concern enum-typed extension points: the first asks for enum info,
	 * the second for key-value formatted enum info.
	 */
	public final static String[] ExtensionScanner_500007 = new String[]{
		"ExtensionScanner_500007","定制点：[{EXTCODE}]类型为枚举类型，请定义枚举信息。"
		};
	public final static String[] ExtensionScanner_500008 = new String[]{
		"ExtensionScanner_500008","定制点：[{EXTCODE}]类型为枚举类型，请根据key-value格式定义枚举信息。"
		};
	public final static String[] ExtensionScanner_500009 = new String[]{
		"ExtensionScanner_500009","活动列表为空。"
		};
	public final static String[] ExtensionScanner_500010 = new String[]{
		"ExtensionScanner_500010","流程活动为空。"
		};
	public final static String[] ExtensionScanner_500011 = new String[]{
		"ExtensionScanner_500011","定制点：[{EXTCODE}]的默认实现重复定义。"
		};
	public final static String[] ExtensionScanner_500012 = new String[]{
		"ExtensionScanner_500012","注解@AIAbilityExtImpl的属性abiCode的值为空。"
		};
	/**
	 * Only template here with two placeholders, ABICODE and DIRNAME, for an ability code that does
	 * not match its package name.
	 */
	public final static String[] ExtensionScanner_500013 = new String[]{
		"ExtensionScanner_500013","商业能力编码:[{ABICODE}]与包名:[{DIRNAME}]未按规范定义。"
		};
	public final static String[] ExtensionScanner_500014 = new String[]{
		"ExtensionScanner_500014","注解@AIAbility的属性code的值为空。"
		};
	public final static String[] ExtensionScanner_500015 = new String[]{
		"ExtensionScanner_500015","业务活动编码code的值为空."
		};
	public final static String[] ExtensionScanner_500016 = new String[]{
		"ExtensionScanner_500016","注解@AIForCSV的属性serviceCode的值为空。"
		};
	public final static String[] ExtensionScanner_500017 = new String[]{
		"ExtensionScanner_500017","业务身份编码busiIdeCode的值不能为空"
		};
	/**
	 * 500018 and 500019 share JARFILEPATH: the first says no files exist under the path, the
	 * second that the file is not a jar.
	 */
	public final static String[] ExtensionScanner_500018 = new String[]{
		"ExtensionScanner_500018","路径：[{JARFILEPATH}]下不存在文件"
		};
	public final static String[] ExtensionScanner_500019 = new String[]{
		"ExtensionScanner_500019","文件：[{JARFILEPATH}]不是jar文件"
		};
	public final static String[] ExtensionScanner_500020 = new String[]{
		"ExtensionScanner_500020","文件名称为空。"
		};	
	/**
	 * Like 500009 and 500010, 500020 and 500021 carry no placeholders.
	 */
	public final static String[] ExtensionScanner_500021 = new String[]{
		"ExtensionScanner_500021","文件名称列表为空。"
		};
}
