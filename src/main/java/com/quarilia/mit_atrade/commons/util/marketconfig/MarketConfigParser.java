/*
 * Loads the market's XML configuration from assets into a MarketConfig by streaming it with an XML
 * pull parser. openConfigStream picks the asset from the marketCode string resource. parse walks
 * the events in order: each leaf start tag appends its first attribute, plus optional scale and
 * color, to an attribute list, and appends the text that follows to a name list. Closing container
 * tags then hand those lists to the MarketConfig or wrap them in TimeConfig entries. The result
 * object exists only after START_DOCUMENT, and setTimeConfigs is called only when otckline closes.
 */
package com.quarilia.mit_atrade.commons.util.marketconfig;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Xml;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.common.bean.MarketConfig;
import com.quarilia.mit_atrade.trapattern.common.bean.TimeConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 市场配置文件xml文件解析工具类
 * 
 */
public class MarketConfigParser {
	
	private static final String logTag = Logger.makeLogTag(MarketConfigParser.class);
	
	/**
	 * 开始解析XML
	 * 
	 * @return MarketConfig
	 */
	public static MarketConfig parse() {
		XmlPullParser paser = Xml.newPullParser();
		// Stays null when the asset cannot be opened; after a parse or IO error the partly filled
		// object built so far is returned instead.
		MarketConfig marketConfig = null;
		// try-with-resources closes the asset stream on every exit path, including the early
		// return below.
		try (InputStream in = openConfigStream()) {
			if (in == null) {
				Logger.error(logTag, "加载本地(assets)配置文件出错");
				return null;
			}
			paser.setInput(in, "UTF-8");
			// Attribute lists are flat, so positions do not mark which value is scale or color: an
			// item with a first attribute and color but no scale adds two entries, first value
			// then color, while one with both adds three. Name lists get exactly one entry per
			// element.
			List<String> lisJQ = new ArrayList<String>();
			List<String> lisJQName = new ArrayList<String>();
			List<String> lisJQOTC = new ArrayList<String>();
			List<String> lisJQOTCName = new ArrayList<String>();
			
			List<String> lisJQKind = new ArrayList<String>();
			List<String> lisJQKindName = new ArrayList<String>();
			
			List<String> lisTitleNames = new ArrayList<String>();
			
			List<String> lisJQTitle = new ArrayList<String>();
			List<String> lisJQTitleName = new ArrayList<String>();
			
			List<String> lisOJQTitle = new ArrayList<String>();
			List<String> lisOJQTitleName = new ArrayList<String>();
			
			List<String> lisJQKTitle = new ArrayList<String>();
			List<String> lisJQKTitleName = new ArrayList<String>();
			
			List<String> lisOJQKTitle = new ArrayList<String>();
			List<String> lisOJQKTitleName = new ArrayList<String>();
			
			
			// Gets one TimeConfig per closed jqtime, otctime, jqkline or otckline container, in
			// closing order.
			List<TimeConfig> lisTitles = new ArrayList<TimeConfig>();
			
			// 获取解析的类型
			int type = paser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {

				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					marketConfig = new MarketConfig();
					Logger.debug(logTag, "初始化对象=====>" + marketConfig);
					break;
				case XmlPullParser.START_TAG:
					// getAttributeValue(0) reads the first attribute in document order, whatever
					// its name, so the element's leading attribute decides what is stored first.
					if (paser.getName().equals("item")) {
						Logger.debug(logTag, "JQ属性=====>" + paser.getAttributeValue(0));
						//获取属性scale和color的值
						     String Proerty=paser.getAttributeValue("","scale");
						     String JQcolor=paser.getAttributeValue("","color");
						    
						    lisJQ.add(paser.getAttributeValue(0));
						    if(Proerty!=null)
						    {
						    	Logger.debug(logTag, "JQ属性2=====>" + Proerty);
							    lisJQ.add(Proerty);
						    }
						    if(JQcolor!=null)
						    {
							   //颜色
							    Logger.debug(logTag, "JQ属性3=====>" + JQcolor);
							    lisJQ.add(JQcolor);
						    }
						// Steps onto the element's text child so getText returns its content; the
						// loop's own next() below then moves past it to the end tag. If the
						// element has no text, the parser is already on the end tag here.
						paser.next();
						Logger.debug(logTag,  "中文名=====>" + paser.getText());
						lisJQName.add(paser.getText());
					} else if (paser.getName().equals("otc")) {
						Logger.debug(logTag,  "OTC属性=====>" + paser.getAttributeValue(0));
						 String Proerty=paser.getAttributeValue("","scale");
						 String JQcolor=paser.getAttributeValue("","color");
						    lisJQOTC.add(paser.getAttributeValue(0));
						    if(Proerty!=null)
						    {
						    	Logger.debug(logTag,  "OTC属性2=====>" + Proerty);
							    lisJQOTC.add(Proerty);
						    }
						    if(JQcolor!=null)
						    {
						    	Logger.debug(logTag,  "OTC属性3=====>" + JQcolor);
							    lisJQOTC.add(JQcolor);
						    }
						paser.next();
						Logger.debug(logTag,  "OTC中文名=====>" + paser.getText());
						lisJQOTCName.add(paser.getText());
					} else if (paser.getName().equals("kind")) {
						Logger.debug(logTag,  "kind品种属性=====>" + paser.getAttributeValue(0));
						 String Proerty=paser.getAttributeValue("","scale");
						 String JQcolor=paser.getAttributeValue("","color");
						    lisJQKind.add(paser.getAttributeValue(0));
						    if(Proerty!=null)
						    {
						    	Logger.debug(logTag,  "kind品种属性2=====>" + Proerty);
							    lisJQKind.add(Proerty);
						    }
						    if(JQcolor!=null)
						    {
						    	Logger.debug(logTag,  "kind品种属性3=====>" + JQcolor);
							    lisJQKind.add(JQcolor);
						    }
						paser.next();
						Logger.debug(logTag,  "kind品种中文名=====>" + paser.getText());
						lisJQKindName.add(paser.getText());
					}else if(paser.getName().equals("title")){
						// Titles store only their text; no attributes are read.
						paser.next();
						Logger.debug(logTag,  "title中文名=====>" + paser.getText());
						lisTitleNames.add(paser.getText());
					}else if(paser.getName().equals("time")){
						// Unlike item, otc and kind, the popup entries read no scale, so each adds
						// one or two attribute entries.
						Logger.debug(logTag,  "time分时弹出框=====>" + paser.getAttributeValue(0));
						String JQcolor=paser.getAttributeValue("","color");
						lisJQTitle.add(paser.getAttributeValue(0));
						if(JQcolor!=null)
						{
							Logger.debug(logTag,  "time分时弹出框2=====>" + JQcolor);
						    lisJQTitle.add(JQcolor);
						}
						paser.next();
						Logger.debug(logTag,  "time分时弹出框中文名=====>" + paser.getText());
						lisJQTitleName.add(paser.getText());
						
					}else if(paser.getName().equals("otime")){
						Logger.debug(logTag,  "time分时弹出框=====>" + paser.getAttributeValue(0));
						String JQcolor=paser.getAttributeValue("","color");
						lisOJQTitle.add(paser.getAttributeValue(0));
						if(JQcolor!=null)
						{
							Logger.debug(logTag,  "time分时弹出框2=====>" + JQcolor);
						    lisOJQTitle.add(JQcolor);
						}
						paser.next();
						Logger.debug(logTag,  "time分时弹出框中文名=====>" + paser.getText());
						lisOJQTitleName.add(paser.getText());
						
					}
					else if(paser.getName().equals("kline")){
						Logger.debug(logTag,  "klinek线弹出框=====>" + paser.getAttributeValue(0));
						String JQcolor=paser.getAttributeValue("","color");
						lisJQKTitle.add(paser.getAttributeValue(0));
						if(JQcolor!=null)
						{
							Logger.debug(logTag,  "klinek线弹出框2=====>" + JQcolor);
						    lisJQKTitle.add(JQcolor);
						}
						paser.next();
						Logger.debug(logTag,  "klinek线弹出框中文名=====>" + paser.getText());
						lisJQKTitleName.add(paser.getText());
						
					}else if(paser.getName().equals("okline")){
						Logger.debug(logTag,  "klinek线弹出框=====>" + paser.getAttributeValue(0));
						String JQcolor=paser.getAttributeValue("","color");
						lisOJQKTitle.add(paser.getAttributeValue(0));
						if(JQcolor!=null)
						{
							Logger.debug(logTag,  "klinek线弹出框2=====>" + JQcolor);
						    lisOJQKTitle.add(JQcolor);
						}
						paser.next();
						Logger.debug(logTag,  "klinek线弹出框中文名=====>" + paser.getText());
						lisOJQKTitleName.add(paser.getText());
						
					}
					break;

				case XmlPullParser.END_TAG://结束标签
					// The lists passed here are the same objects filled during the walk, so any
					// matching elements after this end tag still land in them.
					if (paser.getName().equals("jq")) {
						marketConfig.setJqAttributes(lisJQ);
						marketConfig.setJqNames(lisJQName);
					} else if (paser.getName().equals("otcs")) {
						marketConfig.setOtcAttributes(lisJQOTC);
						marketConfig.setOtcNames(lisJQOTCName);
					} else if (paser.getName().equals("kinds")) {
						marketConfig.setKindAttributes(lisJQKind);
						marketConfig.setKindNames(lisJQKindName);
						
					} else if (paser.getName().equals("jqtime")) {
						// The leaf lists are created once before the loop, so a repeated container
						// of the same name would add a second TimeConfig over the same, grown
						// lists.
						TimeConfig config = new  TimeConfig();
						config.setNames(lisJQTitleName);
						config.setAttributes(lisJQTitle);
						lisTitles.add(config);
					} 
					else if (paser.getName().equals("otctime")) {
						TimeConfig config = new  TimeConfig();
						config.setNames(lisOJQTitleName);
						config.setAttributes(lisOJQTitle);
						lisTitles.add(config);
					}else if (paser.getName().equals("jqkline")) {
						TimeConfig config = new  TimeConfig();
						config.setNames(lisJQKTitleName);
						config.setAttributes(lisJQKTitle);
						lisTitles.add(config);
					}else if (paser.getName().equals("otckline")) {
						TimeConfig config = new  TimeConfig();
						config.setNames(lisOJQKTitleName);
						config.setAttributes(lisOJQKTitle);
						lisTitles.add(config);
						// The only place time configs are attached; entries from containers that
						// close after otckline are added to lisTitles after this call, and with no
						// otckline, setTimeConfigs is never called.
						marketConfig.setTimeConfigs(lisTitles);
					}
					else if (paser.getName().equals("titles")) {
						marketConfig.setTitles(lisTitleNames);
					}
					
					break;
				}
				// 当当前节点不是最后一个节点的情况下继续向下读取节点
				type = paser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are logged rather than rethrown, so callers cannot tell a failed parse from a
			// complete one except by missing fields.
			Logger.error(logTag, "XmlPul异常=====>");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.error(logTag, "IO异常=====>");
			e.printStackTrace();
		}
		return marketConfig;
	}
	
	/**
	 * 从assets中加载市场配置文件，配置文件名称为：[小写市场代码].xml
	 * @return
	 */
	private static InputStream openConfigStream() {
		// Reads the market code from string resources through the application singleton, so this
		// needs the app instance to exist.
		ATradeApp app = ATradeApp.getInstance();
		
		Resources res = app.getResources();  
		String marketCode = res.getString(R.string.marketCode);
		
		// Builds the asset file name, e.g. a code "ABC" becomes "abc.xml"; a fixed locale keeps
		// the lowercasing independent of the device language.
		marketCode = marketCode.toLowerCase(Locale.CHINA);
		marketCode = marketCode + ".xml";
		AssetManager assetManager = res.getAssets();
		InputStream in = null;
		// Any failure to open is logged and turned into a null return, which parse checks before
		// reading.
		try {
			in = assetManager.open(marketCode);
		} catch (Exception e) {
			Logger.error(logTag,"加载assets中的配置文件" + res.getString(R.string.marketCode) + "时发生了异常，异常信息：" + e.getMessage());
			e.printStackTrace();
		}
		return in;
	}
}
