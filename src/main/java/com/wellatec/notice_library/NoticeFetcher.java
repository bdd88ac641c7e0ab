/*
 * Fetches notice JSON from a URL and reduces it to the notices this device should show.
 * handleNoticeMessage checks the callback, the URL and the network, then builds a Volley GET
 * request. Its success listener runs parseNotices and passes the result to
 * NoticeCallback.finshHandleNotice. parseNotices maps the device locale to a language code. It
 * keeps only subclass entries that target that code or default, fall inside their time_range, have
 * a message_id and have not reached repeat_time displays. Each kept entry becomes a map holding
 * its localized content, subject, optional detail link and is_force, plus its message_id.
 */
package com.wellatec.notice_library;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.wellatec.WellatecJSONObjectRequest;
import com.meldarix.array.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理公告信息<br/>
 * 1.根据传入的url，请求json文件<br/>
 * 2.根据json文件，解析出需要进行提示对话框中标题、内容、感叹号的内容<br/>
 * 3.返回给调用方，以便进行展示对话框操作
 */
public class NoticeFetcher {

	/**
	 * 处理通知的相关逻辑方法
	 * @param application	应用程序上下文
	 * @param url	公告服务地址
	 * @param callback	通知回调
	 */
	public synchronized void handleNoticeMessage(final Application application,
			String url,final NoticeCallback callback) {
		NoticeLog.d("notice-->>功能版本-->>"+NoticeConstants.FUNCTION_VERSION);
		NoticeLog.d("notice-->>请求URL-->>"+url);
		// Checks run in this order, and each failure logs and returns without building a request,
		// so the callback is not called at all.
		if(callback==null){
			NoticeLog.d("notice-->>ShowNoticeDialogCallback回调参数为空");
			return ;
		}
		
		if(TextUtils.isEmpty(url)){
			NoticeLog.d("notice-->>公告url为空");
			return ;
		}
		if(!NetworkUtils.isNetworkAvailable(application)){
			NoticeLog.d("notice-->>当前无网络,不执行通知逻辑");
			return ;
		}					
		
		// The request is built but never queued here; whether it is sent depends on
		// WellatecJSONObjectRequest.
		new WellatecJSONObjectRequest(Request.Method.GET, url,
				null,NoticeConstants.HTTP_REQUEST_TAG+url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject object) {
						NoticeLog.d("notice-->>onResponse-->object:  " + object);						
						// A null body only logs; the callback runs only after parsing completes
						// without a JSONException.
						if (object != null) {
							try {
								List<Map<String,String>> listMessage= parseNotices(application,object);
								NoticeLog.d("notice-->>onResponse-->listMessage:  " + listMessage);
								// The callback also receives an empty list, since the emptiness
								// check below only logs.
								callback.finshHandleNotice(listMessage);	
								
								if(isListEmpty(listMessage)){
									NoticeLog.d("notice-->>messageList为空不需要显示对话框");
								}							
							} catch (JSONException e) {
								// On a JSONException the callback is skipped, and the whole
								// response is written to the log.
								e.printStackTrace();
								NoticeLog.d("notice-->>json文件异常-->>"+object.toString());
							}
							
						}else{
							NoticeLog.d("notice-->>返回json对象为空");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP failures are only logged; the caller gets no callback
						// for them.
						error.printStackTrace();
						NoticeLog.e(error);
						NoticeLog.d("notice-->>onErrorResponse-->>" + error.toString());						
					}
				});
	}
	
	/**
	 * 根据返回的json,按照通知规则进行解析，返回通知提示框需要的数据map集合<br/>
	 * @param context
	 * @param object
	 */
	protected List<Map<String, String>> parseNotices(Context context, JSONObject object) throws JSONException {
		// Starts empty and stays empty when version or subclass is missing, so callers always
		// receive a list, never null.
		List<Map<String,String>> messageList=new ArrayList<Map<String,String>>();
		
		// A missing or empty version string rejects the whole response, whatever the subclass
		// array holds.
		if(!TextUtils.isEmpty(object.optString(NoticeConstants.KEY_VERSION))){
			String language=NoticeConstants.LANG_DEFAULT;
			String country=context.getResources().getConfiguration().locale.getCountry();
			String lang=context.getResources().getConfiguration().locale.getLanguage();
			// The country is checked first, so a CN locale maps to zh_cn whatever its language;
			// otherwise the language picks the code, e.g. "es" gives "eu_es", and any unlisted
			// language keeps "default".
			if(country.equals(Locale.CHINA.getCountry())){
				language=NoticeConstants.LANG_ZH_CN;
			}else if(!TextUtils.isEmpty(lang)
					&&lang.equals("cs")){
				//捷克
				language="cs_cz";
			}else if(!TextUtils.isEmpty(lang)
					&&lang.equals("de")){
				//德国
				language="de_de";	
			}
			else if(!TextUtils.isEmpty(lang)
					&&lang.equals("es")){
				//西班牙
				language="eu_es";							
			}
			else if(!TextUtils.isEmpty(lang)
					&&lang.equals("fr")){
				//法国
				language="fr_fr";							
			}
			else if(!TextUtils.isEmpty(lang)
					&&lang.equals("it")){
				//意大利
				language="it_it";								
			}
			else if(!TextUtils.isEmpty(lang)
					&&lang.equals("tr")){
				//土耳其
				language="tr_tr";							
			}
			else if(!TextUtils.isEmpty(lang)
					&&lang.equals("en")){
				//英国
				language="en_us";							
			}
			NoticeLog.d("notice-->>当前国家-->>"+country);
			
			// Each entry passes through the filters in order (language, time, id, repeat count,
			// content, subject), and the first failing filter skips it with continue.
			JSONArray subclassArray=object.optJSONArray(NoticeConstants.KEY_SUBCLASS);
			if(subclassArray!=null){
				NoticeLog.d("notice-->>通知的subclass的size为-->>"+subclassArray.length());				
				for(int i=0;i<subclassArray.length();i++){
					boolean hasNoticeLanguage=false;
															
					JSONObject subObject=(JSONObject) subclassArray.get(i);
					//语言版本
					JSONArray targetLanguages= subObject.optJSONArray(NoticeConstants.KEY_TARGET_LANGUAGE);
					
					// A targetLanguage array matches when any element equals the chosen code or
					// "default"; e.g. ["default"] matches every device, and ["fr_fr"] matches only
					// a locale mapped to fr_fr.
					if(targetLanguages!=null){
						NoticeLog.d("notice-->>通知的targetLanguage的size为-->>"+targetLanguages.length());
						//判断当前语言，是不是存在与语言字段中
						for(int j=0;j<targetLanguages.length();j++){
							String lanTemp=targetLanguages.optString(j);
							if(lanTemp.equals(language)||lanTemp.equals(NoticeConstants.LANG_DEFAULT)){
								hasNoticeLanguage=true;
								break;
							}
						}										
					}else{
						NoticeLog.d("notice-->>targetLanguage字段不存在,使用当前语言为目标语言-->>"+subObject);
						// With no targetLanguage array, the entry counts as targeted at every
						// language.
						hasNoticeLanguage=true;
					}
					
					
					if(!hasNoticeLanguage){
						NoticeLog.d("notice-->>当前语言,不需要显示该公告-->>"+subObject);
						continue;
					}
					
					JSONObject timeObject=subObject.optJSONObject(NoticeConstants.KEY_TIME_RANGE);
					if(timeObject!=null){
						// -1 is the sentinel for a missing or non-numeric field, so begin and end
						// must both be present; a time_range object that is itself absent also
						// skips the entry.
						int begin=timeObject.optInt(NoticeConstants.KEY_BEGIN, -1);
						int end=timeObject.optInt(NoticeConstants.KEY_END, -1);
						if(begin==-1){
							NoticeLog.d("notice-->>begin字段,json文件可能异常-->>"+subObject);
							continue;
						}
						if(end==-1){
							NoticeLog.d("notice-->>end字段,json文件可能异常-->>"+subObject);
							continue;
						}
						
						// Seconds since the epoch, compared against inclusive bounds; e.g.
						// begin=100 and end=200 show the notice at 100 through 200 and skip it at
						// 201.
						int currentTime=(int)(System.currentTimeMillis()/1000);
						//当前时间不在该通知时间段范围内则跳过
						if(currentTime<begin||currentTime>end){
							NoticeLog.d("notice-->>当前时间不在该通知时间段范围内-->>"+subObject);
							continue;
						}
					}else{
						NoticeLog.d("notice-->>time_range字段,json文件可能异常-->>"+subObject);
						continue;
					}
										
					//获取公告ID
					int messageIdTemp=subObject.optInt(NoticeConstants.KEY_MESSAGE_ID, -1);
					// message_id must be an integer; it is turned into a string so it matches the
					// keys used by NoticeShowCounts and detailUrls.
					if(messageIdTemp==-1){
						NoticeLog.d("notice-->>message_id字段,json文件可能异常-->>"+subObject);
						continue;
					}
					String messageId=messageIdTemp+"";
						
					//判断当前的公告是不是满足重复显示次数的要求
					int repeatTime=subObject.optInt(NoticeConstants.KEY_REPEAT_TIME, -1);
					// repeat_time 0 means no limit, a missing value skips the entry, and any other
					// value is a cap; e.g. with repeat_time 3, a stored count of 2 is shown and a
					// count of 3 is skipped.
					if(repeatTime==-1){
						NoticeLog.d("notice-->>repeat_time字段,json文件可能异常-->>"+subObject);							
						continue;
					}else if(repeatTime!=0){
						//统计当前公告的被通知次数
						int times=NoticeShowCounts.getNoticeTimes(context, messageId);
						//当被通知的次数小于配置文档中设置的次数
						if(times<repeatTime){
							//允许通知
						}else{
							NoticeLog.d("notice-->>该公告的显示次数已达到重复次数上限了-->>"+subObject);
							continue;
						}
					}
					
					//如果当前语言存在，时间存在，则通知用户							
					if(hasNoticeLanguage){
						// One map per shown notice, using the same keys that
						// NoticeDialogController.showNoticeDialog reads.
						Map<String, String> temp=new HashMap<String, String>();
						
						//content内容多语言
						JSONObject contentObject= subObject.optJSONObject(NoticeConstants.KEY_CONTENT);
						if(contentObject==null){
							NoticeLog.d("notice-->>content字段,json文件可能异常--->>"+subObject);
							continue;
						}
						
						//根据语言版本，确定后缀字段
						String content=contentObject.optString(language);						
						// Content falls back from the chosen language to "default"; if both are
						// empty, the entry is dropped.
						if(!TextUtils.isEmpty(content)){
							//使用相应语言中的内容
							temp.put(NoticeConstants.KEY_CONTENT, content);
						}else{
							NoticeLog.d("notice-->>异常-->>content下没有该语言的内容-->>"+subObject);
							//获取默认的内容
							String contentDefaultLang=contentObject.optString((NoticeConstants.LANG_DEFAULT));
							if(!TextUtils.isEmpty(contentDefaultLang)){
								temp.put(NoticeConstants.KEY_CONTENT, contentDefaultLang);
							}else{
								continue;
							}														
						}
						
						//subject内容多语言
						JSONObject subjectObject= subObject.optJSONObject(NoticeConstants.KEY_SUBJECT);
						if(subjectObject==null){
							NoticeLog.d("notice-->>subject字段,json文件可能异常--->>"+subObject);
							continue;
						}
						
						//根据语言版本，确定后缀字段
						String subject=subjectObject.optString(language);
						// Subject uses the same fallback as content: chosen language first, then
						// "default", and the entry is skipped if both are empty.
						if(!TextUtils.isEmpty(subject)){
							//使用相应语言中的内容
							temp.put(NoticeConstants.KEY_SUBJECT, subject);
						}else{
							NoticeLog.d("notice-->>异常-->>subject下没有该语言的内容-->>"+subObject);
							//获取默认的内容
							String subjectDefaultLag = subjectObject.optString(NoticeConstants.LANG_DEFAULT);
							if(!TextUtils.isEmpty(subjectDefaultLag)){
								temp.put(NoticeConstants.KEY_SUBJECT, subjectDefaultLag);
							}else{
								NoticeLog.d("notice-->>异常-->>subject下也没有默认default的内容-->>"+subObject);
								continue;
							}
						}
						
						//公告详情字段
						JSONObject detailObject= subObject.optJSONObject(NoticeConstants.KEY_DETAIL);
						// detail is optional; without it the map has no detail or is_force key,
						// and the dialog shows only the single button.
						if(detailObject==null){
							NoticeLog.d("notice-->>detail字段,json文件可能异常--->>"+subObject);
							
						}else{
							String detail= detailObject.optString(language);
							if(!TextUtils.isEmpty(detail)){
								temp.put(NoticeConstants.KEY_DETAIL,detail);
							}else{
								NoticeLog.d("notice-->>subject下没有该语言的内容-->>"+subObject);
								String detailDefaultLag = detailObject.optString(NoticeConstants.LANG_DEFAULT);
								// If neither the language nor default has a link, KEY_DETAIL stays
								// unset while is_force is still stored below.
								if(!TextUtils.isEmpty(detailDefaultLag)){
									temp.put(NoticeConstants.KEY_DETAIL, detailDefaultLag);
								}
							}
							// A missing is_force defaults to "0", which the controller treats as
							// not forced.
							String isForce = subObject.optString(NoticeConstants.KEY_IS_FORCE, "0");
							temp.put(NoticeConstants.KEY_IS_FORCE, isForce);
						}
						
						
						// The id is added last, after every required field has been found, so each
						// map in the list has content, subject and message_id.
						temp.put(NoticeConstants.KEY_MESSAGE_ID, messageId);
						messageList.add(temp);
					}else{
						NoticeLog.d("notice-->>hasNoticeLanguage-->>"+hasNoticeLanguage
								+", hasNoticeTimeRange-->>true, hasNoticeTimeRepeatTime-->>true");
					}
				}									
			}else{
				NoticeLog.d("notice-->>subclass字段,json文件可能异常-->>"+object);						
			}
		}else{
			NoticeLog.d("notice-->>version字段,json文件可能异常-->>"+object);
		}
		
		NoticeLog.d("notice-->>过滤后,需要显示对话框信息的通知数据位-->>"+messageList);
		
		return messageList;
	}
	
	
	/**
	 * 判断列表是否为空<br/>
	 * @param list
	 * @return
	 */
	private <V> boolean isListEmpty(List<V> list){
		if(list==null||list.size()==0)
			return true;
		else
			return false;
	}
	
	/**
	 * Receives the filtered list from handleNoticeMessage on a successful response, including when
	 * nothing passed the filters.
	 */
	public interface NoticeCallback{
		public void finshHandleNotice(List<Map<String, String>> noticeList);
	}
}
