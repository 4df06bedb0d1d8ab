/*
 * Base class for the spiders, holding the shared request state (URLs, os, sv, output path) and the
 * report date. It provides the HTTP fetch, response-to-string conversion and date formatting. date
 * is static, so setting it through one spider instance also sets it for every other spider.
 * save2sql builds one INSERT and runs it between MySQLInterface.Create and Close.
 */
package com.jalrelor.crash;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HtmlSpider {
	

	protected String mapurl="";
	protected String naviurl="";
	protected String os="";
	protected String sv="";
	protected String filepath="";
	/**
	 * Static, so one value is shared by every HtmlSpider subclass instance.
	 */
	protected static String date="";
	
	protected MySQLInterface mSql=new MySQLInterface();
	
	public  void print(Object obj){
		System.out.println(obj);
	}
	
	/**
	 * before counts days back from today, so 1 gives yesterday in yyyy-MM-dd form.
	 */
	public  void setDate(int before){
		date=dateBF(before);
	}
	
	public  void setDate(String initDate){
		date=initDate;
	}
	
	public String getDate(){
		return date;
	}
	
	/**
	 * Makes a new client for each call and sends the cookie header verbatim. Response2String reads
	 * the returned entity.
	 */
	public HttpResponse getHtmlResponse(String url,String cookie) throws ClientProtocolException, IOException{
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		httpget.setHeader("Cookie", cookie);
		System.out.println("request line:" + httpget.getRequestLine());
		return httpclient.execute(httpget);
	}
	
	/**
	 * Returns "" when the response has no entity. EntityUtils.toString consumes the entity, so one
	 * response can be converted only once.
	 */
	public String Response2String(HttpResponse hr) throws ParseException, IOException{
		String responseString="";
		    HttpEntity entity = hr.getEntity();
		    System.out.println("status:" + hr.getStatusLine());
		    System.out.println("headers:");
		    hr.headerIterator();
		    if (entity != null) {
		         responseString= EntityUtils.toString(entity);
		    }	 
		    return responseString;
		}

	
	/**
	 * Values are spliced into the SQL text, with the date, sv and os wrapped in double quotes.
	 */
	public void save2sql(String date,int NaviCrash,int MapCrash,double rate,String sv,String os){
		String sql="INSERT INTO crashdata SET day=\""+date+"\",map="+MapCrash+",mapnavi="+NaviCrash+",rate="+rate+",sv=\""+sv+"\",os=\""+os+"\"";
		print(sql);
		mSql.Create();
		mSql.execute(sql);
		mSql.Close();
	}
	
	/**
	 * Calendar.add rolls month and year boundaries, so before=1 on the first of a month yields the
	 * last day of the previous month. A negative value gives a future date.
	 */
	public String dateBF(int before) {
		Date dNow = new Date();   //当前时间
        Date dBefore = new Date();
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(dNow);//把当前时间赋给日历
        calendar.add(Calendar.DAY_OF_MONTH, -before);  //设置为前before天
        dBefore = calendar.getTime();   //得到前before天的时间

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
        String defaultStartDate = sdf.format(dBefore);    //格式化前before的时间
        return defaultStartDate;
}
	
}
