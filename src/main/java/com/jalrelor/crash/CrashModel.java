/*
 * Holds the values the spiders read from small local text files (two cookies and two sv strings)
 * along with the crash counts and rate they compute. The getters return "" until setParam has run.
 * The counts start at -1, which the spiders treat as "not obtained", and the rate starts at 1.0.
 * updateParam writes a value back to the file that setParam reads for the matching tag.
 */
package com.jalrelor.crash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class CrashModel {

	private String naviCookie="";
	private String mapCookie="";
	private String androidSv="";
	private String iphoneSv="";
	
	int naviNum=-1;
	int mapNum=-1;
	double rate=1.000;
	
	public final String NAVICOOKIE="NaviCookie";
	public final String MAPCOOKIE="MapCookie";
	public final String SV="LastestSV";
	
	
	public void setNaviNum(int crashnum){
		naviNum=crashnum;
	}
	
	public void setRate(double r){
		rate=r;
	}
	
	public void setMapNum(int crashnum){
		mapNum=crashnum;
	}
	
	/**
	 * Reads NaviCookie.txt, MapCookie.txt, LastestSV.txt and IOSSV.txt from the working directory,
	 * in that order. If one file is missing, the exception stops the sequence, and the fields
	 * after it keep their earlier values.
	 */
	public void setParam() throws FileNotFoundException{
		//navi cookie ,map cookie, sv;
		String filepath="";
		filepath=NAVICOOKIE+".txt";
		naviCookie=this.read(filepath);
		filepath=MAPCOOKIE+".txt";
		mapCookie=this.read(filepath);
		
		filepath=SV+".txt";
		androidSv=this.read(filepath);
		
		filepath="IOSSV"+".txt";
		iphoneSv=this.read(filepath);	
		print("-----set param done-----");
	}
	
	/**
	 * Returns only the first line. readLine gives null for an empty file, so the result can be
	 * null.
	 */
	public String read(String filepath) throws FileNotFoundException{
	    File file = new File(filepath);
	    String str = "";
	    BufferedReader fin = new BufferedReader(new FileReader(file));
	    try {
			str = fin.readLine();
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return str;
	}
	
	public static void print(Object obj){
		System.out.println(obj);
	}
	
	public String getNaviCookie(){
		return naviCookie;
	}
	
	public String getMapCookie(){
		return mapCookie;
	}
	public String getAndroidSv(){
		return androidSv;
	}
	public String getIphoneSv(){
		return iphoneSv;
	}
	
	public int getNaviNum(){
		return naviNum;
	}
	
	public int getMapNum(){
		return mapNum;
	}
	
	public double getRate(){
		return rate;
	}
	

	/**
	 * Only the two cookie files and LastestSV.txt can be written here. An unknown tag leaves the
	 * path empty, so opening the stream fails with an IOException that is caught and printed.
	 */
	public void updateParam(String tag,String content) {
		String filepath="";
		if(tag.equals(NAVICOOKIE)){
			filepath=NAVICOOKIE+".txt";
		}
		else if(tag.equals(MAPCOOKIE))
		{
			filepath=MAPCOOKIE+".txt";
		}
		else if(tag.equals(SV))
		{
			filepath=SV+".txt";
		}
		else{
			print("no such tag");
		}
		File file = new File(filepath);
		try {
		// Opening a FileOutputStream creates the file or truncates it, so the new content replaces
		// whatever was there.
		try (FileOutputStream fop = new FileOutputStream(file)) {
			
			// if file doesn't exists, then create it
			if (!file.exists()) {
				print("file doesn't exist");
				file.createNewFile();
			}
			// get the content in bytes
			byte[] contentInBytes = content.getBytes();
			fop.write(contentInBytes);
			fop.flush();
			fop.close();
			System.out.println("Done");
		}
		}catch (IOException e) {
		e.printStackTrace();
		}
	}
}
