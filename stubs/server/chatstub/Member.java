package chatstub;

/** One member of the stub's service. */
public final class Member {
    public String sno, uuid, deviceId = "", name = "", newName = "", age = "", sex = "", subject = "";
    public String push = "Y", bell = "Y", vib = "Y", video = "Y", assetView = "Y";
    public int point;
    public String auth = "", authAge = "N", phone = "", photo = "", thumb = "", fcmId = "";
    public double lat, lng;
    public long lastLogin = System.currentTimeMillis();
}
