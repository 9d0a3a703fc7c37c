package com.mimeria.myxx.im.plugin;

import com.mimeria.myxx.util.UserSettingsCache;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 融云的扩展界面，
 * 包含图片、视频和产品选择加号栏
 */
public class ImExtensionModule extends DefaultExtensionModule {
	/**
	 * The image plugin is always offered. Video and product picking are added only outside
	 * customer-service chats, and product picking only when the user may add products (canAddProduct()). The list order is
	 * the order shown.
	 */
	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		List<IPluginModule> pluginModules = new ArrayList<>();
		pluginModules.add(new ImagePlugin());
		//原有的图片模块
		if (!conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
			//客服不支持视频和产品选择
			pluginModules.add(new VideoPluginModule());//添加视频模块
			if (UserSettingsCache.getInstance().canAddProduct()) {
				pluginModules.add(new ProductPluginModule());//添加产品选择模块
			}
		}
		return pluginModules;
	}
}
