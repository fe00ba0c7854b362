/*
 * Holds one advertising banner's settings: parallel lists of target links and image addresses, a
 * list of channels it is shown on, and a state string, with a one-line text form of all four.
 */
package com.valratra.bean;

import java.io.Serializable;
import java.util.List;

public class AdBanner  implements Serializable{
	//广告条目设置为for循环条
	  public List<String> ad_item_links;// 第一套广告跳转链接
	  public List<String> ad_item_imgs; // 第一套广告条目图片
	  public List<String> ad_channels;  // 广告将向哪些channel展现 空为所有[]	
      /**
       * Defaults to "0" only when the object is built without this constructor; the constructor
       * below replaces it with whatever is passed, null included.
       */
      public String banner_state="0";
      
      
     /**
      * Stores the given list references directly, so later changes made to those lists show
      * through this banner.
      */
     public AdBanner(String banner_state,List<String> ad_item_links,List<String> ad_item_imgs,List<String> ad_channels ){
    	 this.banner_state=banner_state;
    	 this.ad_item_links=ad_item_links;
    	 this.ad_item_imgs=ad_item_imgs;
    	 this.ad_channels=ad_channels;
     }
     
     @Override
	public String toString() {
			// Produces "ad_item_links=..., ad_item_imgs=..., ad_channels=..., banner_state=..." on
			// one line; null fields print as "null".
			StringBuilder result=new StringBuilder();
			   
			    result.append("ad_item_links="+ad_item_links+" ,ad_item_imgs="+ad_item_imgs+" ,ad_channels="+ad_channels+" ,banner_state="+ banner_state);
			return result.toString();
		}
      
    
}
