/*
 * Holds a task choice as skill id, skill name and skill type, all fixed at construction and read
 * through getters; ChooseTaskActivity posts it from onDestroy.
 */
package com.selrelix.kongxia.event;

/**
 *
 * 描    述：从 选择任务页面 返回 ， 传回所选择的  技能信息
 */
public class ChooseTaskEvent {

    private String skillId;
    private String skillName;
    private int skillType;//2：在线任务

    public ChooseTaskEvent(String skillId, String skillName, int skillType) {
        this.skillId = skillId;
        this.skillName = skillName;
        this.skillType = skillType;
    }

    public int getSkillType() {
        return skillType;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getSkillName() {
        return skillName;
    }
}
