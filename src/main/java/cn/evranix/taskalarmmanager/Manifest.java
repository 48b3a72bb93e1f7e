package cn.evranix.taskalarmmanager;

public final class Manifest {
    /**
     * The permission name is prefixed with the package name cn.evranix.taskalarmmanager.
     */
    public static final class permission {
        /**
         * 定制极光推送
         */
        public static final String JPUSH_MESSAGE="cn.evranix.taskalarmmanager.permission.JPUSH_MESSAGE";
    }
}
