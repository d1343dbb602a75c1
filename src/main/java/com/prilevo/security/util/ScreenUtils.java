/*
 * Reads the display's pixel size from an Android Context and turns it into layout numbers: a
 * square icon edge, a table of font sizes chosen by screen width, and many per-screen maps of
 * integer dimensions. Only getscreenPixels reads the display. getIconWidth_height and
 * getAppNewFontssize call it, while each ...ViewRate method takes a caller-supplied Sc720 and
 * scales fixed design numbers by it. Every call builds a fresh array or HashMap, so there is no
 * shared state and no required call order. setBold is a standalone TextView helper.
 */
package com.prilevo.security.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 获屏幕宽高
 * 
 */
public class ScreenUtils {

	/**
	 * 得到屏幕分辩率
	 */
	public static int[] getscreenPixels(Context context) {
		// DisplayMetrics reports the size for the current orientation, so width and height can
		// trade places when the device rotates; everything below that reads index 0 follows that
		// width.
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		// Index 0 holds the width and index 1 the height; getIconWidth_height and
		// getAppNewFontssize read only index 0.
		int[] wh = new int[2];
		wh[0] = metric.widthPixels; // 宽度（PX）
		wh[1] = metric.heightPixels; // 高度（PX）
		return wh;
	}

	/**
	 * Both entries are 10/65 of the screen width, so the icon is square and screen height plays no
	 * part. Multiplying before dividing keeps integer precision: a width of 720 gives 7200 / 65 =
	 * 110 (110.77 truncated).
	 */
	public static int[] getIconWidth_height(Context context) {
		int[] height_widthS = new int[2];
		int[] MPixels;
		MPixels = getscreenPixels(context);

		height_widthS[0] = 10 * MPixels[0] / 65;
		// Uses the width again rather than the height, which keeps the two entries identical.
		height_widthS[1] = 10 * MPixels[0] / 65;

		return height_widthS;
	}

	/**
	 * Returns four entries, title_font_size, menu_font_size, content_font_size and min_font_size,
	 * as decimal strings, so callers must parse them. Every branch, including the final else, puts
	 * all four keys, so the map is never empty or missing a key.
	 */
	public static Map<String, String> getAppNewFontssize(Context context){
		int[] pixels = getscreenPixels(context);
		Map<String, String> FontSize = new HashMap<String, String>();
		// Exact widths are tested before the range fallbacks, so the order of this chain matters:
		// a listed width always takes its own row, and only unlisted widths reach the <= 320 and
		// >= 1600 tests.
		if (pixels[0] == 320) {
			FontSize.put("title_font_size", String.valueOf(14));
			FontSize.put("menu_font_size", String.valueOf(12));
			FontSize.put("content_font_size", String.valueOf(9));
			FontSize.put("min_font_size", String.valueOf(5));
		}else if(pixels[0] == 480){
			FontSize.put("title_font_size", String.valueOf(21));
			FontSize.put("menu_font_size", String.valueOf(18));
			FontSize.put("content_font_size", (String.valueOf(14)));
			FontSize.put("min_font_size", String.valueOf(9));
		}else if(pixels[0] == 540){
			FontSize.put("title_font_size", String.valueOf(24));
			FontSize.put("menu_font_size", String.valueOf(20));
			FontSize.put("content_font_size", String.valueOf(16));
			FontSize.put("min_font_size", String.valueOf(12));
		}else if(pixels[0] == 600){
			FontSize.put("title_font_size", String.valueOf(24));
			FontSize.put("menu_font_size", String.valueOf(20));
			FontSize.put("content_font_size", String.valueOf(16));
			FontSize.put("min_font_size", String.valueOf(12));
		}else if(pixels[0] == 640){
			FontSize.put("title_font_size", String.valueOf(24));
			FontSize.put("menu_font_size", String.valueOf(20));
			FontSize.put("content_font_size", String.valueOf(16));
			FontSize.put("min_font_size", String.valueOf(12));
		}else if(pixels[0] == 720){
			FontSize.put("title_font_size", String.valueOf(32));
			FontSize.put("menu_font_size", String.valueOf(27));
			FontSize.put("content_font_size", String.valueOf(21));
			FontSize.put("min_font_size", String.valueOf(14));
		}else if(pixels[0] == 768){
			FontSize.put("title_font_size", String.valueOf(32));
			FontSize.put("menu_font_size", String.valueOf(27));
			FontSize.put("content_font_size", String.valueOf(21));
			FontSize.put("min_font_size", String.valueOf(14));
		}else if(pixels[0] == 1024){
			FontSize.put("title_font_size", String.valueOf(48));
			FontSize.put("menu_font_size", String.valueOf(40));
			FontSize.put("content_font_size", String.valueOf(30));
			FontSize.put("min_font_size", String.valueOf(18));
		}else if(pixels[0] == 1028){
			FontSize.put("title_font_size", String.valueOf(48));
			FontSize.put("menu_font_size", String.valueOf(40));
			FontSize.put("content_font_size", String.valueOf(30));
			FontSize.put("min_font_size", String.valueOf(18));
		}
		else if(pixels[0] == 1080){
			FontSize.put("title_font_size", String.valueOf(48));
			FontSize.put("menu_font_size", String.valueOf(40));
			FontSize.put("content_font_size", String.valueOf(30));
			FontSize.put("min_font_size", String.valueOf(18));
		}else if(pixels[0] == 1152){
			FontSize.put("title_font_size", String.valueOf(53));
			FontSize.put("menu_font_size", String.valueOf(45));
			FontSize.put("content_font_size", String.valueOf(35));
			FontSize.put("min_font_size", String.valueOf(21));
		}else if(pixels[0] == 1200){
			FontSize.put("title_font_size", String.valueOf(53));
			FontSize.put("menu_font_size", String.valueOf(45));
			FontSize.put("content_font_size", String.valueOf(35));
			FontSize.put("min_font_size", String.valueOf(21));
		}else if(pixels[0] == 1440){
			FontSize.put("title_font_size", String.valueOf(64));
			FontSize.put("menu_font_size", String.valueOf(54));
			FontSize.put("content_font_size", String.valueOf(42));
			FontSize.put("min_font_size", String.valueOf(26));
		}else if(pixels[0] == 1536){
			FontSize.put("title_font_size", String.valueOf(64));
			FontSize.put("menu_font_size", String.valueOf(54));
			FontSize.put("content_font_size", String.valueOf(42));
			FontSize.put("min_font_size", String.valueOf(26));
		}else if(pixels[0] == 1600){
			FontSize.put("title_font_size", String.valueOf(64));
			FontSize.put("menu_font_size", String.valueOf(54));
			FontSize.put("content_font_size", String.valueOf(42));
			FontSize.put("min_font_size", String.valueOf(26));
		}else if(pixels[0] <= 320){
			FontSize.put("title_font_size", String.valueOf(14));
			FontSize.put("menu_font_size", String.valueOf(12));
			FontSize.put("content_font_size", (String.valueOf(9)));
			FontSize.put("min_font_size", String.valueOf(5));
		}else if(pixels[0] >= 1600){
			FontSize.put("title_font_size", String.valueOf(64));
			FontSize.put("menu_font_size", String.valueOf(54));
			FontSize.put("content_font_size", String.valueOf(42));
			FontSize.put("min_font_size", String.valueOf(26));
		}else {
			FontSize.put("title_font_size", String.valueOf(32));
			FontSize.put("menu_font_size", String.valueOf(27));
			FontSize.put("content_font_size", String.valueOf(21));
			FontSize.put("min_font_size", String.valueOf(14));
		}
		return FontSize;
	}
	/**
	 * Home Tab 页自适应屏幕
	 */
	public static Map<String, Integer> getHomeTabViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("radiogroup_width_height",Sc720 * 160 / 1200);
		rate.put("title_height", Sc720 * 120 / 1200);
		rate.put("rate0", Sc720 * 85 / 1200);
		rate.put("rate1", Sc720 * 80 / 1200);
		return rate;
	}
	/**
	 * 欢迎页自适应屏幕
	 */
	public static Map<String, Integer> getWelcomeViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 420 / 1200);
		rate.put("rate1", Sc720 * 399 / 1200);
		return rate;
	}
	/**
	 * 首页姓名首字母自适应屏幕
	 */
	public static Map<String, Integer> getSingerNameIndexerViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 40 / 720);
		rate.put("rate1", Sc720 * 860 / 720);
		rate.put("rate2", Sc720 * 48 / 720);
		return rate;
	}
	
	/**
	 * 登陆页自适应屏幕
	 */
	public static Map<String, Integer> getLoginViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 760 / 1200);
		rate.put("rate1", Sc720 * 230 / 1200);
		rate.put("rate2", Sc720 * 60 / 1200);
		rate.put("rate3", Sc720 * 38 / 1200);
		rate.put("rate4", Sc720 * 800 / 1200);
		rate.put("rate5", Sc720 * 965 / 1200);
		rate.put("rate6", Sc720 * 120 / 1200);
		rate.put("rate7", Sc720 * 645 / 1200);
		rate.put("rate8", Sc720 * 320 / 1200);
		rate.put("rate9", Sc720 * 740 / 1200);
		return rate;
	}
	/**
	 * 获取验证码界面自适应屏幕
	 */
	public static Map<String, Integer> getGetYZMViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 965 / 1200);
		rate.put("rate2", Sc720 * 645 / 1200);
		rate.put("rate3", Sc720 * 60 / 1200);
		rate.put("rate4", Sc720 * 320 / 1200);
		rate.put("rate5", Sc720 * 100 / 1200);
		return rate;
	}
	/**
	 * 大陆地区 香港地区 海外地区 界面自适应屏幕
	 */
	public static Map<String, Integer> getNationalityViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 90 / 1200);
		rate.put("rate2", Sc720 * 120 / 1200);
		return rate;
	}
	/**
	 * 设置页自适应屏幕
	 */
	public static Map<String, Integer> getSettingPwdViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 965 / 1200);
		rate.put("rate2", Sc720 * 60 / 1200);
		rate.put("rate3", Sc720 * 100 / 1200);
		return rate;
	}
	/**
	 * 操作手册自适应屏幕
	 */
	public static Map<String, Integer> getOperationManualViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 120 / 1200);
		return rate;
	}
	/**
	 * 消息详情自适应屏幕
	 */
	public static Map<String, Integer> getMessageDetailViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 120 / 1200);
		return rate;
	}
	/**
	 * 首页上半区块自适应屏幕
	 */
	public static Map<String, Integer> getHomeViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 380 / 1200);
		rate.put("rate1", Sc720 * 200 / 1200);
		rate.put("rate2", Sc720 * 32 / 1200);
		rate.put("rate3", Sc720 * 58 / 1200);
		rate.put("rate4", Sc720 * 160 / 1200);
		rate.put("rate5", Sc720 * 240 / 1200);
		rate.put("rate6", Sc720 * 345 / 1200);
		rate.put("rate7", Sc720 * 180 / 1200);
		return rate;
	}
	
	/**
	 * 修改密码页下半区块自适应屏幕
	 */
	public static Map<String, Integer> getUpdatePwdViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 965 / 1200);
		rate.put("rate2", Sc720 * 60 / 1200);
		rate.put("rate3", Sc720 * 100 / 1200);
		return rate;
	}
	/**
	 * 下级机构管理界面自适应屏幕
	 */
	public static Map<String, Integer> getBranchesViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 135 / 1200);
		rate.put("rate2", Sc720 * 210 / 1200);
		rate.put("rate3", Sc720 * 90 / 1200);
		rate.put("rate4", Sc720 * 230 / 1200);
		rate.put("rate5", Sc720 * 160 / 1200);
		rate.put("rate6", Sc720 * 270 / 1200);
		return rate;
	}
	/**
	 * 用户管理自适应屏幕(头部除分割线以外)
	 */
	public static Map<String, Integer> getUserManagerViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200); 
		rate.put("rate1", Sc720 * 135 / 1200); 
		rate.put("rate2", Sc720 * 210 / 1200);
		rate.put("rate3", Sc720 * 90 / 1200);
		rate.put("rate4", Sc720 * 230 / 1200);
		rate.put("rate5", Sc720 * 16 / 1200);
		rate.put("rate6", Sc720 * 30 / 1200);
		return rate;
	}
	/**
	* 消息界面自适应屏幕
	*/
	public static Map<String, Integer> getMessageViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate1", Sc720 * 200 / 1200);
		rate.put("rate2", Sc720 * 16 / 1200);
		rate.put("rate3", Sc720 * 30 / 1200);
		return rate;
	}
	/**
	 * 日志管理界面自适应屏幕
	 */
	public static Map<String, Integer> getLogManagerViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200); 
		rate.put("rate1", Sc720 * 135 / 1200); 
		rate.put("rate2", Sc720 * 210 / 1200);
		rate.put("rate3", Sc720 * 90 / 1200);
		rate.put("rate4", Sc720 * 200 / 1200);
		rate.put("rate5", Sc720 * 16 / 1200);
		rate.put("rate6", Sc720 * 30 / 1200); 
		rate.put("rate7", Sc720 * 40 / 1200);
		rate.put("rate8", Sc720 * 150 / 1200);
		rate.put("rate9", Sc720 * 60 / 1200);
		rate.put("rate10", Sc720 * 480 / 1200);
		// Over 720, not 1200, unlike the entries above it.
		rate.put("rate110", Sc720 * 84 / 720);
		rate.put("rate111", Sc720 * 280 / 720); 
		return rate;
	}
	/**
	 * 上传图片页自适应屏幕
	 */
	public static Map<String, Integer> getUploadImageViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 560 / 1200);
		rate.put("rate2", Sc720 * 420 / 1200);
		rate.put("rate3", Sc720 * 270 / 1200);
		rate.put("rate4", Sc720 * 360 / 1200);
		rate.put("rate5", Sc720 * 36 / 1200);
		rate.put("rate6", Sc720 * 100 / 1200);
		return rate;
	}
	/**
	 * 报表详情自适应屏幕
	 */
	public static Map<String, Integer> getDataReportDetailViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 360 / 1200);
		rate.put("rate2", Sc720 * 270 / 1200);
		rate.put("rate3", Sc720 * 560 / 1200);
		rate.put("rate4", Sc720 * 420 / 1200);
		rate.put("rate5", Sc720 * 100 / 1200);
		rate.put("lrate0", Sc720 * 360 / 1200);
		return rate;
	}
	/**
	 * 报表管理界面自适应屏幕
	 */
	public static Map<String, Integer> getDataReportViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200); 
		rate.put("rate1", Sc720 * 135 / 1200); 
		rate.put("rate2", Sc720 * 210 / 1200);
		rate.put("rate3", Sc720 * 90 / 1200);
		rate.put("rate4", Sc720 * 200 / 1200);
		rate.put("rate5", Sc720 * 16 / 1200);
		rate.put("rate6", Sc720 * 30 / 1200); 
		rate.put("rate7", Sc720 * 40 / 1200);
		rate.put("rate8", Sc720 * 150 / 1200);
		rate.put("rate9", Sc720 * 60 / 1200);
		rate.put("rate10", Sc720 * 480 / 1200);
		rate.put("rate110", Sc720 * 84 / 720);
		rate.put("rate111", Sc720 * 280 / 720); 
		return rate;
	}
	/**
	 * 安保人员待办界面自适应屏幕
	 */
	public static Map<String, Integer> getSecurityToDoViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200); 
		rate.put("rate1", Sc720 * 135 / 1200); 
		rate.put("rate2", Sc720 * 210 / 1200);
		rate.put("rate3", Sc720 * 90 / 1200);
		rate.put("rate4", Sc720 * 200 / 1200);
		rate.put("rate5", Sc720 * 16 / 1200);
		rate.put("rate6", Sc720 * 30 / 1200); 
		rate.put("rate7", Sc720 * 40 / 1200);
		rate.put("rate8", Sc720 * 150 / 1200);
		rate.put("rate9", Sc720 * 60 / 1200);
		rate.put("rate10", Sc720 * 480 / 1200);
		rate.put("rate110", Sc720 * 84 / 720);
		rate.put("rate111", Sc720 * 280 / 720); 
		return rate;
	}

	/**
	 * 申请界面自适应屏幕
	 */
	public static Map<String, Integer> getApplyViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200); 
		rate.put("rate1", Sc720 * 135 / 1200); 
		rate.put("rate2", Sc720 * 210 / 1200);
		rate.put("rate3", Sc720 * 90 / 1200);
		rate.put("rate4", Sc720 * 200 / 1200);
		rate.put("rate5", Sc720 * 16 / 1200);
		rate.put("rate6", Sc720 * 30 / 1200); 
		rate.put("rate7", Sc720 * 40 / 1200);
		rate.put("rate8", Sc720 * 150 / 1200);
		rate.put("rate9", Sc720 * 60 / 1200);
		rate.put("rate10", Sc720 * 480 / 1200);
		rate.put("rate110", Sc720 * 84 / 720);
		rate.put("rate111", Sc720 * 280 / 720); 
		return rate;
	}
	/**
	 * 安保人员安保审计界面自适应屏幕
	 */
	public static Map<String, Integer> getSecurityAuditViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200); 
		rate.put("rate1", Sc720 * 135 / 1200); 
		rate.put("rate2", Sc720 * 210 / 1200);
		rate.put("rate3", Sc720 * 90 / 1200);
		rate.put("rate4", Sc720 * 200 / 1200);
		rate.put("rate5", Sc720 * 16 / 1200);
		rate.put("rate6", Sc720 * 30 / 1200); 
		rate.put("rate7", Sc720 * 40 / 1200);
		rate.put("rate8", Sc720 * 150 / 1200);
		rate.put("rate9", Sc720 * 60 / 1200);
		rate.put("rate10", Sc720 * 480 / 1200);
		rate.put("rate110", Sc720 * 84 / 720);
		rate.put("rate111", Sc720 * 280 / 720); 
		return rate;
	}
	/**
	 * 操作人员待办界面自适应屏幕
	 */
	public static Map<String, Integer> getOperatorToDoViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		rate.put("rate0", Sc720 * 120 / 1200); 
		rate.put("rate1", Sc720 * 135 / 1200); 
		rate.put("rate2", Sc720 * 210 / 1200);
		rate.put("rate3", Sc720 * 90 / 1200);
		rate.put("rate4", Sc720 * 200 / 1200);
		rate.put("rate5", Sc720 * 16 / 1200);
		rate.put("rate6", Sc720 * 30 / 1200); 
		rate.put("rate7", Sc720 * 40 / 1200);
		rate.put("rate8", Sc720 * 150 / 1200);
		rate.put("rate9", Sc720 * 60 / 1200);
		rate.put("rate10", Sc720 * 480 / 1200);
		rate.put("rate110", Sc720 * 84 / 720);
		rate.put("rate111", Sc720 * 280 / 720); 
		return rate;
	}
	/**
	 * 编辑用户界面自适应屏幕
	 */
	public static Map<String, Integer> getEditUserViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		//title
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 300 / 1200);
		rate.put("rate2", Sc720 * 100 / 1200);
		rate.put("rate3", Sc720 * 34 / 1200);
		rate.put("rate4", Sc720 * 19 / 1200);
		rate.put("rate10", Sc720 * 480 / 1200);
		return rate;
	}
	/**
	 * 编辑入库界面自适应屏幕
	 */
	public static Map<String, Integer> getEditEntryViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load0", Sc720 * 450 / 1200);
		//title
		rate.put("rate0", Sc720 * 120 / 1200);
		rate.put("rate1", Sc720 * 160 / 1200);
		rate.put("rate2", Sc720 * 100 / 1200);
		rate.put("rate3", Sc720 * 34 / 1200);
		rate.put("rate4", Sc720 * 19 / 1200);
		rate.put("rate5", Sc720 * 600 / 1200);
		rate.put("rate6", Sc720 * 480 / 1200);
		rate.put("rate7", Sc720 * 16 / 1200);
		rate.put("rate8", Sc720 * 30 / 1200);
		rate.put("rate10", Sc720 * 480 / 1200);
		return rate;
	}
	/**
	 * 修改交易密码页自适应屏幕
	 */
	public static Map<String, Integer> getUpdateJYPwdViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 96 / 720);
		rate.put("rate1", Sc720 * 81 / 720);
		rate.put("rate2", Sc720 * 32 / 720);
		rate.put("rate3", Sc720 * 38 / 720);
		return rate;
	}
	/**
	 * 查看图片界面的图片标题头界面自适应
	 */
	public static Map<String, Integer> getImagePagerViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("rate0", Sc720 * 120 / 1200);
		return rate;
	}
	/**
	 * 加载宽高
	 */
	public static Map<String, Integer> getLoadViewRate(int Sc720) {
		Map<String, Integer> rate = new HashMap<String, Integer>();
		rate.put("load_height", Sc720 * 96 / 720);
		rate.put("load_width", Sc720 * 96 / 720);
		return rate;
	}
	
	/**
	 * Sets fake bold on the view's own Paint, which draws a synthesized bold stroke without
	 * switching typeface; tv must be non-null.
	 */
	public static void setBold(TextView tv){
		tv.getPaint().setFakeBoldText(true);
	}
}
