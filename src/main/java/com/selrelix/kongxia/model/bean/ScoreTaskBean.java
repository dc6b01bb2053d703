package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * The user's points: sign-in, newcomer and daily tasks.
 */
public class ScoreTaskBean extends BaseBean {
    private ScoreTask data;

    public ScoreTask getData() {
        return data;
    }

    public static class ScoreTask {
        private int integral;
        private boolean is_sign;
        private SignTask sign_task;
        private List<Task> rookie_task;
        private List<Task> day_task;

        public int getIntegral() {
            return integral;
        }

        public boolean isIs_sign() {
            return is_sign;
        }

        public void setIs_sign(boolean is_sign) {
            this.is_sign = is_sign;
        }

        public SignTask getSign_task() {
            return sign_task;
        }

        public List<Task> getRookie_task() {
            return rookie_task;
        }

        public List<Task> getDay_task() {
            return day_task;
        }
    }

    public static class SignTask {
        private int day;
        private List<Integer> score_list;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public List<Integer> getScore_list() {
            return score_list;
        }
    }

    public static class Task {
        private String taskname;
        private int type;
        private int score;
        private boolean complete;

        public String getTaskname() {
            return taskname;
        }

        public int getType() {
            return type;
        }

        public int getScore() {
            return score;
        }

        public boolean isComplete() {
            return complete;
        }
    }
}
