/*
 * Keeps three independent page stacks, selected by flag 1, 2 or 3, and shows one page at a time
 * inside MainActivity by starting activities through its LocalActivityManager and putting the
 * started window's decor view into the main layout. add pushes a SaveBean holding the page title
 * and starts the page under an id built from the flag and the new depth. returnLast pops the top
 * page, destroys its activity and brings back the one below it; returnFront shows the current top
 * again. All state is static and shared, and every method needs MainActivity.mainActivityInstance
 * to be set first.
 */
package com.dream.gib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.dream.gib.MainActivity;
import com.dream.gib.model.SaveBean;

import java.util.HashMap;

public class RightIntentManager {

	/**
	 * In each map the keys always run from 1 to size, because add puts at size+1 and returnLast
	 * removes at size, so a key equals the page's depth in that stack.
	 */
	private static HashMap<Integer,SaveBean> hmSystem=new HashMap<Integer,SaveBean>();//系统首页
	private static HashMap<Integer,SaveBean> hmProduct=new HashMap<Integer,SaveBean>();//产品中心
	private static HashMap<Integer,SaveBean> hmNews=new HashMap<Integer,SaveBean>();//新闻中心
	
	/**
	 * Returns true when the stack for this flag holds no page above its root, so back has no page
	 * to return to. An unknown flag returns false.
	 */
	public static boolean initFlag(int flag){
		Utils.logDebug("***initFlag-->system size="+hmSystem.size()+",product size="+hmProduct.size()+",new size="+hmNews.size());
		boolean isInit=false;
		switch (flag) {
		case 1:
			// An empty stack also counts as being at its root.
			if(hmSystem.size()<=1){
				isInit=true;
			}
			break;
		case 2:
			if(hmProduct.size()<=1){
				isInit=true;
			}
			break;
		case 3:
			if(hmNews.size()<=1){
				isInit=true;
			}
			break;
		default:
			break;
		}
		
		return isInit;
	}
	
	
	
	/**
	 * 启动activity
	 * @param activityTemp activity对象
	 * @param title 标题栏显示文字
	 * @param flag 判断是哪一个stack
	 */
	public static void add(Class<?> activityTemp,String title,Bundle b,int flag){
		Window wdow=null;
		
		SaveBean sbm=new SaveBean();
		sbm.setTitle(title);
		// The embedded activity id is the flag digit followed by the depth after the push: with
		// flag 1 holding two pages, the bean goes under key 3 and the id is "13". An unknown flag
		// pushes nothing and the id is just the flag.
		String startId=""+flag;
		
		switch (flag) {
		case 1://系统首页
			hmSystem.put(hmSystem.size()+1, sbm);
			startId+=hmSystem.size();
			break;
		case 2://产品中心
			hmProduct.put(hmProduct.size()+1, sbm);
			startId+=hmProduct.size();
			break;
		case 3://新闻
			hmNews.put(hmNews.size()+1, sbm);
			startId+=hmNews.size();
			break;
		default:
			break;
		}
		
		Utils.logDebug("***add-->start id"+startId);
		
		MainActivity.mainActivityInstance.setTopTitle(title);
		Intent i=new Intent(MainActivity.mainActivityInstance,activityTemp);
		i.putExtras(b);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The returned Window is null-checked below before its decor view replaces whatever the
		// main layout shows.
		wdow=MainActivity.mainActivityInstance.getLocalActivityManager().startActivity(""+startId, i);
		// Hides or shows the back button depending on the started class's simple name.
		controlBackView(activityTemp.getSimpleName());
		if(wdow!=null){
			View v= wdow.getDecorView();
			addView(v);
		}
		
	}
	
	/**
	 * 回退到last页面
	 * @param flag 判断是哪一个stack
	 */
	public static void returnLast(int flag){
		Window wdow=null;
		String title="";
		
		String startId=""+flag;
		String oldId=startId;
		
		switch (flag) {
		case 1://系统首页
			
			// oldId takes the depth before the pop, so it names the page being left: with flag 1
			// at depth 3, oldId is "13", key 3 is removed, the title comes from key 2 and startId
			// becomes "12".
			oldId+=hmSystem.size();
			
			hmSystem.remove(hmSystem.size());
			// The stack must hold at least two pages (initFlag returns false) so that an entry
			// remains below the popped one.
			title=hmSystem.get(hmSystem.size()).getTitle();
			
			startId+=hmSystem.size();
			break;
		case 2://产品中心

			oldId+=hmProduct.size();
			
			hmProduct.remove(hmProduct.size());
			title=hmProduct.get(hmProduct.size()).getTitle();
			
			startId+=hmProduct.size();
			break;
		case 3://新闻
			
			oldId+=hmNews.size();
			
			hmNews.remove(hmNews.size());
			title=hmNews.get(hmNews.size()).getTitle();
			
			startId+=hmNews.size();
			break;
		default:
			break;
		}
		try {
			// Finishes the popped page's activity; any failure is only logged and the method
			// carries on.
			MainActivity.mainActivityInstance.getLocalActivityManager().destroyActivity(""+oldId, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Utils.logDebug("***return last-->start id"+startId);
		try {

			// The lower page's activity is looked up by its id, and its class is used to start it
			// again under the same id, so its window can go back into the layout.
			Activity lastActivity=MainActivity.mainActivityInstance.getLocalActivityManager().getActivity(""+startId);
			
			Class<? extends Activity> lastClz=lastActivity.getClass();
			
			Intent it=new Intent(MainActivity.mainActivityInstance,lastClz);
			wdow=MainActivity.mainActivityInstance.getLocalActivityManager().startActivity(""+startId, it);
			
			View v= wdow.getDecorView();
			addView(v);
			controlBackView(lastClz.getSimpleName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The title is set even if bringing back the lower page failed.
		MainActivity.mainActivityInstance.setTopTitle(title);
	}

	private static void addView(View v) {
		// Removing all views first keeps exactly one page's view in the main layout, filling it in
		// both directions.
		MainActivity.mainActivityInstance.getMainlayout().removeAllViews();
		MainActivity.mainActivityInstance.getMainlayout().addView(v,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Starts a page without touching any stack, under the class's full name as id, so each class
	 * has one embedded instance here; back button visibility is left as it is.
	 */
	public static void startActivity(Class<?> activityTemp,String title,Bundle b){
		MainActivity.mainActivityInstance.setTopTitle(title);
		Intent i=new Intent(MainActivity.mainActivityInstance,activityTemp);
		i.putExtras(b);
		Window wdow=MainActivity.mainActivityInstance.getLocalActivityManager().startActivity(activityTemp.getName(), i);
		View v= wdow.getDecorView();
		MainActivity.mainActivityInstance.getMainlayout().removeAllViews();
		MainActivity.mainActivityInstance.getMainlayout().addView(v,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 处理类似拨打电话等activity
	 */
	public static void startActivity(Class<?> activityTemp,String title,Bundle b,String action,Uri data){
		MainActivity.mainActivityInstance.setTopTitle(title);
		Intent i=new Intent(MainActivity.mainActivityInstance,activityTemp);
		// The action is set only when it is non-null and non-empty.
		if(action!=null&&!"".equals(action)){
			i.setAction(action);
		}
		if(data!=null&&!"".equals(data)){
			i.setData(data);
		}
		i.putExtras(b);
		Window wdow=MainActivity.mainActivityInstance.getLocalActivityManager().startActivity(activityTemp.getName(), i);
		View v= wdow.getDecorView();
		MainActivity.mainActivityInstance.getMainlayout().removeAllViews();
		MainActivity.mainActivityInstance.getMainlayout().addView(v,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Empties all three stacks; activities already started through the LocalActivityManager are
	 * not destroyed here.
	 */
	public static void reset(){
		if(hmSystem!=null&&hmSystem.size()>0){
			hmSystem.clear();
		}
		if(hmProduct!=null&&hmProduct.size()>0){
			hmProduct.clear();
		}
		if(hmNews!=null&&hmNews.size()>0){
			hmNews.clear();
		}
	}
	
	/**
	 * 控制backView显示或隐藏
	 * @param className
	 */
	private static void controlBackView(String className){
		Utils.logDebug("*****class name="+className);
		// Classes whose simple name starts with "Tab" hide the back button; INVISIBLE keeps its
		// space in the layout.
		if(className!=null&&className.startsWith("Tab")){
			MainActivity.mainActivityInstance.setBackVisibility(View.INVISIBLE);;
		}else{
			MainActivity.mainActivityInstance.setBackVisibility(View.VISIBLE);;
		}
	}
	
	/**
	 * 返回到上一个
	 * @param flag
	 */
	public static void returnFront(int flag) {
		Window wdow=null;
		String title="";
		
		String startId=""+flag;
		
		switch (flag) {
		case 1://系统首页
			
			// Nothing is popped: the current top's title and id are reused, so the stack must be
			// non-empty for this flag.
			title=hmSystem.get(hmSystem.size()).getTitle();
			
			startId+=hmSystem.size();
			break;
		case 2://产品中心

			title=hmProduct.get(hmProduct.size()).getTitle();
			
			startId+=hmProduct.size();
			break;
		case 3://新闻
			
			title=hmNews.get(hmNews.size()).getTitle();
			
			startId+=hmNews.size();
			break;
		default:
			break;
		}
		
		Utils.logDebug("***return front-->start id"+startId);
		try {

			Activity lastActivity=MainActivity.mainActivityInstance.getLocalActivityManager().getActivity(""+startId);
			
			Class<? extends Activity> lastClz=lastActivity.getClass();
			
			Intent it=new Intent(MainActivity.mainActivityInstance,lastClz);
			wdow=MainActivity.mainActivityInstance.getLocalActivityManager().startActivity(""+startId, it);
			
			View v= wdow.getDecorView();
			addView(v);
			controlBackView(lastClz.getSimpleName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		MainActivity.mainActivityInstance.setTopTitle(title);
	}

	/**
	 * 获取指定tab中 tab的size
	 * @param flag
	 */
	public static int staticActivitySize(int flag) {
		// Returns the current depth of the chosen stack, or 0 for a flag other than 1, 2 or 3.
		int size=0;
		switch (flag) {
		case 1://系统首页
			size=hmSystem.size();
			break;
		case 2://产品中心
			size=hmProduct.size();
			break;
		case 3://新闻
			size=hmNews.size();
			break;
		default:
			break;
		}
		return size;
	}

}
