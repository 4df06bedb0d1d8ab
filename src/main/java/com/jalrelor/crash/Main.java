package com.jalrelor.crash;

public class Main {
	public static void main(String[] agrs) throws Exception {
		AndroidSpider as=new AndroidSpider();
		IPhoneSpider is=new IPhoneSpider();
		
		as.setDate(1);
		
		if(agrs.length==2){
			as.setDate(Integer.parseInt(agrs[1].trim()));
		}
		else if(agrs.length==1){
			as.setDate(agrs[0]);
		}
	
		
		System.out.println("----date: "+as.getDate());
		
		as.saveResult();
		is.saveResult();
	
	}
}
