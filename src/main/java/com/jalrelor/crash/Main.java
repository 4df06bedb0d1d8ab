/*
 * Runs the Android spider, then the iPhone spider, for one date. The date defaults to yesterday,
 * one argument is taken as the date string, and with two arguments the second is the number of
 * days back. Since date is static, setting it on the Android spider also covers the iPhone one.
 */
package com.jalrelor.crash;

public class Main {
	public static void main(String[] args) throws Exception {
		AndroidSpider as=new AndroidSpider();
		IPhoneSpider is=new IPhoneSpider();
		
		as.setDate(1);
		
		if(args.length==2){
			as.setDate(Integer.parseInt(args[1].trim()));
		}
		else if(args.length==1){
			as.setDate(args[0]);
		}
	
		
		System.out.println("----date: "+as.getDate());
		
		as.saveResult();
		is.saveResult();
	
	}
}
