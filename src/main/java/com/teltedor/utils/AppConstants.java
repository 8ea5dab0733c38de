/*
 * Shared string and number constants. MvpActivity implements this interface, so its subclasses can
 * use the names unqualified. It holds server endpoint prefixes, support-page links and titles,
 * action and type keys, font keys for FontUtility's map, and two nested groups: animation codes
 * read by MvpActivity.launchActivity and a configuration flag.
 */
package com.teltedor.utils;

public interface AppConstants {
    String INFO = "Info";
    /**
     * Prefixes ending in "=" expect the value to be appended directly; loginUrl takes a user name
     * and the others a potential id. disarmUrl ends at "?", so the caller supplies the whole
     * query.
     */
    String loginUrl = "https://workspace.vendor.example:8443/app-shield/2.0/mobile?action=LOGIN&userName=";
    String clipsUrl = "https://workspace.vendor.example:8443/app-workspace/mobile?action=clips&potentialId=";
    String cameraUrl = "https://access.guardservice.example:8139/service/MonitorService?event=potential&potentialId=";
    String statsUrl = "https://workspace.vendor.example:8443/app-workspace/mobile?action=statistics&potentialId=";
    String armUrl = "https://console.vendor.example:8443/app-console/mobile?action=ACTIVATE&potentialId=";
    String disarmUrl = "https://console.vendor.example:8443/app-console/mobile?";

    /**
     * Each title is paired with the link that follows it; all five links point to the same support
     * page.
     */
    String orderUnitTitle = "Order a new unit";
    String orderUnit = "https://vendor.example/support/";
    String requestFootageTitle = "Request a Footage Review";
    String requestFootage = "https://vendor.example/support/";
    String requestRemovalTitle = "Request a Removal";
    String requestRemoval = "https://vendor.example/support/";
    String requestRelocationTitle = "Request a Relocation";
    String requestRelocation = "https://vendor.example/support/";
    String diffIssueTitle = "I have a different issue ...";
    String diffIssue = "https://vendor.example/support/";
    String TOAST_INTERNET = "No Internet";
    String MONITORING = "Monitoring";
    String EVENTS = "Events";
    String STATS = "Stats";
    String SITES_CAMS = "Sites/Cams";
    String ACTION_CAMERAS = "Cameras";
    String ACTION_PSA = "PSA";
    String ACTION_TURN_ON_OUTPUTS = "TurnOnOutputs";
    String ACTION_SUREVIEW_ACTIVATE = "SureViewActivate";
    String ACTION_SUREVIEW_DEACTIVATE = "SureViewDeactivate";
    String ACTION_ACTIVATE = "Activate";
    String ACTION_DEACTIVATE = "Deactivate";
    String ACTION_LOGIN = "Login";
    String ACTION_DEACTIVATE_TIME_ZERO = "DEACTIVATE_TIME";
    String ACTION_CHECKVERSION = "CheckVersion";
    String ACTION_NEW_APP_NOTIFICATION = "Notify";

    String TYPE_MONITORING_STATUS = "Monitoring Status";
    String TYPE_CLIPS = "Clips";
    String TYPE_UNIT_STATUS = "Unit Status";
    String TYPE_MONITORING_HOURS = "Monitoring Hours";
    String TYPE_CURRENT_STATS = "Current Stats";
    String TYPE_HISTORY_STATS = "History Stats";

    /**
     * Keys into FontUtility's map. Only LIGHT, BOLD, REGULAR and SEMI_BOLD are loaded there, so
     * getFont returns null for FONT_BOLD_ITALIC and FONT_ITALIC.
     */
    String FONT_BOLD = "BOLD";
    String FONT_BOLD_ITALIC = "BOLD_ITALIC";
    String FONT_ITALIC = "ITALIC";
    String FONT_LIGHT = "LIGHT";
    String FONT_REGULAR = "Regular";
    String FONT_SEMI_BOLD = "SEMI_BOLD";
    String DATA = "data";
    String APPVERSION_CODE = "appversioncode";

    String username = "portaladmin";
    String password = "PASSWORD_PLACEHOLDER";

    /**
     * MvpActivity.launchActivity maps 1 to 3 to pairs of enter and exit animations and turns 4
     * into the no-animation Intent flag.
     */
    public interface IAnimations {
        int LEFT_TO_RIGHT = 1;
        int BOTTOM_TO_TOP = 2;
        int SLIDE_FORM_BOTTOM_TO_TOP = 3;
        int NONE = 4;
    }

    public interface Config {
        boolean DEVELOPER_MODE = false;
    }
}
