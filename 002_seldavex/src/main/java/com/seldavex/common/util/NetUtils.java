/*
 * Static helpers for network facts about this machine: a lookup of well-known ports by protocol
 * name, the first usable IPv4 address, and the MAC address of an interface. The address and MAC
 * lookups walk NetworkInterface.getNetworkInterfaces in the order the platform returns. Both use
 * getValidIpAddress as the test for a usable interface. A SocketException during the walk is
 * logged and the method returns null.
 */
package com.seldavex.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetUtils {

    private static final Logger logger = LoggerFactory.getLogger(NetUtils.class);

    /**
     * Keys are lower-case to match the lower-casing in findDefaultPort, and some protocols share a
     * port, such as sftp and ssh on 22.
     */
    static Map<String, Integer> defaultPorts = new HashMap<String, Integer>() {

        private static final long serialVersionUID = 1L;
        {
            put("ftp", 21);
            put("sftp", 22);
            put("ssh", 22);
            put("telnet", 23);
            put("smtp", 25);
            put("http", 80);
            put("pop2", 109);
            put("pop3", 110);
            put("rpc", 111);
            put("ntp", 123);
            put("imap4", 143);
            put("snmp", 162);
            put("ldap", 389);
            put("https", 443);
            put("smb", 445);
            put("rsync", 873);
            put("ftps", 990);
            put("stelnet", 992);
            put("imap4s", 993);
            put("pop3s", 995);
        }
    };

    /**
     * The lookup ignores case, so "HTTPS" becomes "https" and yields 443. Null or an unlisted name
     * yields -1.
     */
    public static int findDefaultPort(String protocol) {
        if (protocol == null) {
            return -1;
        }

        Integer port = defaultPorts.get(protocol.toLowerCase());
        if (port == null) {
            return -1;
        }
        return port;
    }

    /**
     * Returns a dotted IPv4 address string, not a resolved name. The first interface for which
     * getValidIpAddress is non-null wins, or null comes back when none qualifies.
     */
    public static String getHostName() {
        String validIpAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface network = networkInterfaces.nextElement();
                validIpAddress = getValidIpAddress(network);
                if (validIpAddress != null)
                    return validIpAddress;
            }
        } catch (SocketException e) {
            logger.warn("exception occured", e);
        }
        return null;

    }

    public static String getMacAddress() throws SocketException, UnknownHostException {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface network = networkInterfaces.nextElement();
                // Only interfaces that carry a usable IPv4 address are considered. One without a
                // hardware address is skipped in favour of the next.
                if (isValidNetworkInterface(network)) {
                    byte[] mac = network.getHardwareAddress();
                    if (mac == null)
                        continue;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mac.length; i++) {
                        // Each byte becomes two upper-case hex digits, with a hyphen between
                        // pairs. %X treats a negative byte as unsigned, so the bytes 0x0A and 0xFF
                        // give "0A-FF".
                        sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
                    }
                    logger.debug("mac addr : {}", sb.toString());
                    return sb.toString();
                }

            }
        } catch (SocketException e) {
            logger.warn("exception occured", e);
        }
        return null;

    }

    private static boolean isValidNetworkInterface(NetworkInterface network) {

        if (getValidIpAddress(network) != null) {
            return true;
        }
        return false;
    }

    private static String getValidIpAddress(NetworkInterface network) {
        Enumeration<InetAddress> inetAddresses = network.getInetAddresses();
        while (inetAddresses.hasMoreElements()) {
            InetAddress inetAddress = inetAddresses.nextElement();
            String addr = inetAddress.toString(); // e.g: /203.0.113.10

            // InetAddress.toString has the form "hostname/literal". Removing the slash leaves the
            // bare literal only when no hostname was attached; otherwise the joined text fails the
            // pattern below.
            addr = addr.replace("/", "");
            // Requires four dot-separated groups of one to three digits, so IPv6 literals never
            // match and are passed over.
            if (Pattern.matches("^(\\d{1,3}\\.){3}\\d{1,3}$", addr)) {
                // Loopback and the wildcard address are skipped, and the first other match is
                // returned.
                if (!addr.equals("127.0.0.1") && !addr.equals("0.0.0.0"))
                    return addr;

            }

        }
        return null;
    }

    public static byte[] getMacAddr() throws SocketException, UnknownHostException {
        // Unlike getMacAddress, this asks for the interface bound to the local host's address and
        // returns its raw bytes. It returns null when no interface has that address.
        NetworkInterface netif = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());

        if (netif != null) {
            return netif.getHardwareAddress();
        }

        return null;
    }

}
