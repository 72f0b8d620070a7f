/*
 * A bean with a public no-argument constructor and a getter/setter pair for each field. Eight
 * fields are strings and three are booleans, named after the keys of the config document. Any
 * field the caller never sets stays null or false. The splash tests read mt, bx, vl, ul, ad and sp
 * from that document.
 */
package app.solnorix.ogfa.bitaim.model;

/** The config document drsd/brgd. */
public class AppConfig {
    private String mt, bx, vl, ul, ad, im, sp, cv;
    private boolean su, ft, sa;

    public AppConfig() {
    }

    public String getMt() { return mt; }
    public void setMt(String mt) { this.mt = mt; }
    public String getBx() { return bx; }
    public void setBx(String bx) { this.bx = bx; }
    public String getVl() { return vl; }
    public void setVl(String vl) { this.vl = vl; }
    public String getUl() { return ul; }
    public void setUl(String ul) { this.ul = ul; }
    public String getAd() { return ad; }
    public void setAd(String ad) { this.ad = ad; }
    public String getIm() { return im; }
    public void setIm(String im) { this.im = im; }
    public String getSp() { return sp; }
    public void setSp(String sp) { this.sp = sp; }
    public String getCv() { return cv; }
    public void setCv(String cv) { this.cv = cv; }
    public boolean isSu() { return su; }
    public void setSu(boolean su) { this.su = su; }
    public boolean isFt() { return ft; }
    public void setFt(boolean ft) { this.ft = ft; }
    public boolean isSa() { return sa; }
    public void setSa(boolean sa) { this.sa = sa; }
}
