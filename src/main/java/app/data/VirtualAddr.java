package app.data;

/**
 * A row of virtual_addr: an address and its position.
 */
public class VirtualAddr {
    public String addr;
    public double lat;
    public double lng;
}
