/*
 * Builds a two-level map of display strings for five UI sections, keyed by section names such as
 * el-channel-rn. Each section's key-to-text pairs are held in their own nested map. createMap is
 * the public entry point: it creates the root map, and for each section it creates a child map,
 * stores it in the root and hands it to a private fill method that writes the entries. Every call
 * returns newly built maps, and LinkedHashMap keeps both the section order and each section's
 * entry order as inserted.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * JSON映射类创建者
 *
 */
public class G_react_app_i18n_default implements IJsonMapCreator {

	/**
	 * Sets up no state; all map content comes from createMap.
	 */
	public G_react_app_i18n_default(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    @Override
    public Map<String, Object> createMap() {
        // The stack holds the root map at the bottom and, while one section is being built, that
        // section's map on top, so its depth is only ever 1 or 2.
        Stack<Object> stack = new Stack<Object>();
        // Capacity 5 matches the five sections put below; it is only a sizing hint, and the map
        // grows past it if needed.
        Map<String, Object> map = new LinkedHashMap<String, Object>( 5);

        stack.push(map);

        // The root is on top at this point only because the previous section was popped.
        map = (Map<String, Object>) stack.peek();
        // The child map is pushed and then peeked twice, once to store it in the root and once to
        // fill it, so both uses refer to the same object and the filled entries appear in the
        // returned result. Capacity 27 matches the entry count in fillChannelStrings.
        stack.push(new LinkedHashMap<String, Object>( 27));
        map.put("el-channel-rn", stack.peek());
        fillChannelStrings((Map<String, Object>) stack.peek());
        // Popping restores the root to the top; without it the next section's peek would return
        // this child, and the next section would be nested inside el-channel-rn instead of the
        // root.
        stack.pop();

        map = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>( 11));
        map.put("el-learningcard-rn", stack.peek());
        fillLearningCardStrings((Map<String, Object>) stack.peek());
        stack.pop();

        map = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>( 21));
        map.put("el-rank-rn", stack.peek());
        fillRankStrings((Map<String, Object>) stack.peek());
        stack.pop();

        map = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>( 3));
        map.put("el-showwindow-rn", stack.peek());
        fillShowWindowStrings((Map<String, Object>) stack.peek());
        stack.pop();

        map = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>( 20));
        map.put("el-tag-rn", stack.peek());
        fillTagStrings((Map<String, Object>) stack.peek());
        stack.pop();

        // After the last pop only the root remains, so this yields the map built above with its
        // five sections in insertion order.
        map = (Map<String, Object>) stack.peek();
        return map;
    }

	/**
	 * Writes the channel texts into a map that createMap has already placed in the root. Each key
	 * appears once here; put would overwrite on a repeated key.
	 */
	private void fillChannelStrings(Map<String, Object> map) {
		Stack<Object> stack = new Stack<Object>();

        stack.push(map);

        // The one-element stack only hands back the same map, so every put below lands in the
        // caller's object.
        map = (Map<String, Object>) stack.peek();

        map.put("channelNotFound", "您访问的频道不存在");
        map.put("resourceNotFound", "您访问的资源不存在");
        map.put("noData", "没有数据");
        map.put("noDataTip", "偷懒君未添加相关内容哦!");
        map.put("networkError", "网络出现故障");
        map.put("uploadLog", "请上传日志帮助我们进一步分析问题");
        map.put("retry", "重试");
        map.put("loading", "正在加载中，请稍后...");
        map.put("newest", "最新");
        map.put("hottest", "最热");
        map.put("recommend", "综合");
        map.put("all", "全部");
        map.put("waiting", "未开始");
        map.put("doing", "进行中");
        map.put("end", "已结束");
        map.put("filter", "筛选");
        map.put("cancel", "取消");
        map.put("startFrom", "开始于: ");
        map.put("endWhen", "结束于: ");
        map.put("recommend_foryou", "为你推荐");
        map.put("recommend_foot_tostudy", "推荐的都是精华，先去学习吧~");
        map.put("payAll", "全部");
        map.put("pay", "付费");
        map.put("payFree", "免费");
        map.put("price", "价格");
        map.put("recommendValue", "综合排序");
        // The value carries a literal {0} token as part of the stored text.
        map.put("resourcesCount", "共{0}个相关资源");

	}

	/**
	 * Adds eleven learning-card texts; several values start with a space, which is part of the
	 * stored string.
	 */
	private void fillLearningCardStrings(Map<String, Object> map) {
		Stack<Object> stack = new Stack<Object>();

        stack.push(map);

        map = (Map<String, Object>) stack.peek();

        map.put("experience", "免费体验");
        map.put("period", "周期");
        map.put("score", " 学分");
        map.put("course", " 门课程");
        map.put("hour", " 学时");
        map.put("people", " 人");
        map.put("unSupportResource", "暂不支持播放该类型资源");
        map.put("free", "免费");
        map.put("vipDiscount", "会员优惠");
        map.put("open", "打开");
        map.put("install", "下载");

	}

	/**
	 * Adds 21 rank texts. Keys such as noData and networkError also occur in the channel section
	 * with different values, but they do not clash because each section is a separate map.
	 */
	private void fillRankStrings(Map<String, Object> map) {
		Stack<Object> stack = new Stack<Object>();

        stack.push(map);

        map = (Map<String, Object>) stack.peek();

        map.put("loading", "加载中...");
        map.put("hour", "时");
        map.put("minute", "分");
        map.put("second", "秒");
        map.put("myRank", "我的排名: ");
        map.put("studyScore", "学习成绩");
        map.put("earnHour", "获得学时");
        map.put("before", ",超过");
        map.put("percentPeople", "%的人");
        map.put("title", "学霸排行榜");
        map.put("noData", "排行榜数据更新ing");
        map.put("noDataTip", "请大家继续努力争取榜上有名");
        map.put("networkError", "网络出现故障");
        map.put("networkErrorTip", "请上传日志帮助我们进一步分析问题");
        map.put("retry", "重试");
        map.put("rankWeek", "周榜");
        map.put("rankMonth", "月榜");
        map.put("rankAll", "总榜");
        map.put("rankPoint", "积分");
        map.put("rankHour", "学时");
        map.put("rankScore", "成绩");

	}

	/**
	 * Adds the three show-window texts, matching the capacity 3 chosen in createMap.
	 */
	private void fillShowWindowStrings(Map<String, Object> map) {
		Stack<Object> stack = new Stack<Object>();

        stack.push(map);

        map = (Map<String, Object>) stack.peek();

        map.put("more", "更多");
        map.put("free", "免费");
        map.put("vipDiscount", "会员优惠");

	}

	/**
	 * Adds 20 tag texts. Keys are case-sensitive, so Sub, SubSuccess and subFail are distinct
	 * entries.
	 */
	private void fillTagStrings(Map<String, Object> map) {
		Stack<Object> stack = new Stack<Object>();

        stack.push(map);

        map = (Map<String, Object>) stack.peek();

        map.put("noData", "没有数据");
        map.put("noDataTip", "偷懒君未添加相关内容哦!");
        map.put("all", "全部");
        map.put("reset", "重置");
        map.put("ok", "完成");
        map.put("back", "返回");
        map.put("SubSuccess", "订阅成功");
        map.put("SubExceed", "您已订阅超过20组内容，可进入“我的订阅”列表，对已订阅的内容进行查看管理。");
        map.put("SubConfirm", "确定");
        map.put("goMySub", "去“我的订阅”");
        map.put("cancelSub", "取消订阅");
        map.put("cancel", "取消");
        map.put("cancelSubSuccess", "取消订阅成功");
        map.put("cancelSubfail", "取消订阅失败");
        map.put("checkNet", "请检查您的网络状况");
        map.put("getSubStateFail", "获取订阅状态失败");
        map.put("Sub", "订阅");
        map.put("cancelIng", "正在取消");
        map.put("cancelNoHint", "标签下的内容，取消后将不再收到更新提示。");
        map.put("subFail", "订阅失败");

	}

}
