/*
 * Section-list entity with two nested data holders: EntityInfo carries one terminal's connection
 * state, traffic counters, limits and schedule, and EntityTitle carries a header's title,
 * description and type. The no-argument constructor starts with an empty allSectionList, while the
 * list constructor hands its list to the base class instead.
 */
package com.lanmerix.soft.route_new.cloud.bean;

import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class TerminalEntity extends BaseEntity {

    public TerminalEntity() {
        super();
        // Assigned after super() returns, so the no-argument form always ends with a fresh empty
        // list here.
        allSectionList = new ArrayList<>();
    }

    public TerminalEntity(ArrayList<SectionEntity> list) {
        super(list);
    }

    public static class EntityInfo {
        public int type;
        public int status;//在线离线状态标识
        public int blocked;
        public int speedDnLimit;
        public int speedUpLimit;
        public int totalByteReceived;
        public int totalByteSent;
        public int dlSpeed;
        public int upSpeed;
        public int time_flag;
        public int icon_png;
        public int terminaIv;
        public String macAddress;
        public String ipAddress;
        public String hostName;
        public String connectedTime;
        public String interfaceX;
        public List<String> timeSchedule;
        public boolean showdivider_line;// 分割线
    }


    public static class EntityTitle {
        public int type;
        public String title;
        public String describe;

        public EntityTitle(String title, String describe, int type) {
            this.title = title;
            this.describe = describe;
            this.type = type;
        }
    }

}
