/*
 * Extension module that gives every conversation type the same three input-panel plugins, in the
 * order image, location, then MeMeDaPlugin, while leaving the emoticon tabs to
 * DefaultExtensionModule.
 */
package com.selrelix.kongxia.rongcloud.plugin;

import com.selrelix.kongxia.RongIMMeMeDa.MeMeDaPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class NormalPlugin extends DefaultExtensionModule {


    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A new list with new plugin instances is built on every call, and conversationType is not
        // read, so no conversation type gets a different set.
        List<IPluginModule> pluginModuleList = new ArrayList<IPluginModule>();
        ImagePlugin imagePlugin = new ImagePlugin();
        CombineLocationPlugin location = new CombineLocationPlugin();
        MeMeDaPlugin emojigif = new MeMeDaPlugin();
        pluginModuleList.add(imagePlugin);
        pluginModuleList.add(location);
        pluginModuleList.add(emojigif);
        return pluginModuleList;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Delegates unchanged, so the parent's default emoticon tabs are kept.
        return super.getEmoticonTabs();
    }
}
