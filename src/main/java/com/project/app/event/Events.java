/*
 * Holds the string keys for app-wide events and static helpers that post them on the default
 * EventBus. Each helper wraps its payload in an Event made of the key, an int and an object. The
 * int is 0 in every helper except the conversation tab badge, which carries a count there.
 */
package com.project.app.event;

import com.project.ui.job.GainBonusAnimation;

import engine.android.core.extra.EventBus;

/**
 * 事件
 * 
 */
public final class Events {

	/** 主页对话卡片未读消息更新事件key */
	public static final String MAIN_CONVERSATION_BADGE = "main_conversation_badge";

	/** 对话卡片tab红点标记更新事件key */
	public static final String CONVERSATION_TAB_BADGE = "conversation_tab_badge";

	/** 增益动画事件key */
	public static final String GAIN_BONUS_ANIMATION = "gain_bonus_animation";

	/** 微信支付回调结果事件key */
	public static final String WEIXIN_PAY = "WEIXIN_PAY";

	/** QQ支付回调结果事件key */
	public static final String QQ_PAY = "QQ_PAY";

	/** socket事件key */
	public static final String SOCKET = "SOCKET";

	/** 网络状态改变事件key */
	public static final String CONNECTIVITY_CHANGE = "CONNECTIVITY_CHANGE";


	// =============================================================================================================
	/** 通知网络状态改变事件 */
	public static void notifyConnectivityChange(boolean disconnect) {
		EventBus.getDefault().post(new EventBus.Event(CONNECTIVITY_CHANGE, 0, disconnect));
	}

	/** 通知微信支付 */
	public static void notifyWeixinPay(boolean isSuccess) {
		EventBus.getDefault().post(new EventBus.Event(WEIXIN_PAY, 0, isSuccess));
	}

	/** 界面增益动画 */
	public static void gainBonusAnimation(GainBonusAnimation.BonusData bonusData) {
		EventBus.getDefault().post(new EventBus.Event(GAIN_BONUS_ANIMATION, 0, bonusData));
	}

	/** 通知对话卡片tab红点标记更新 */
	public static void notifyConversationTabBadge(String key, int number) {
		// Unlike the other helpers, the number goes in the int slot and the key string in the
		// object slot, so receivers must read them the other way round.
		EventBus.getDefault().post(new EventBus.Event(CONVERSATION_TAB_BADGE, number, key));
	}

	/** 通知主页对话卡片未读消息更新 */
	public static void notifyMainConversationBadge(boolean visible) {
		EventBus.getDefault().post(new EventBus.Event(MAIN_CONVERSATION_BADGE, 0, visible));
	}
}
