package com.seldavex.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that provide network utility.
 *
 */
public class NetUtils {

	private final static Logger logger = LoggerFactory.getLogger(NetUtils.class);

    /**
     * Keys must be lower case, since findDefaultPort lower-cases the protocol before lookup.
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
     * Return the default port number for the specified protocol.
     * 
     * @param protocol
     *            the name of the protocol
     * @return return <code>-1</code>, if no default port specified for the
     *         provided protocol.
     */
    public static int findDefaultPort(String protocol) {
        if (protocol == null) {
            return -1;
        }
        // "HTTPS" gives 443; an unlisted protocol gives -1.
        Integer port = defaultPorts.get(protocol.toLowerCase());
        if (port == null) {
            return -1;
        }
        return port;
    }
	
    /**
     * Get the first non-loopback IPv4 address of the machine which is running the server.
     * 
     * @return {@code String} object that represent the address, or {@code null} if none is found.
     */
    public static String getHostName() {
        // Returns an IPv4 literal, not a host name: the first found, in the order the platform
        // lists interfaces. A SocketException is logged and yields null.
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface network = networkInterfaces.nextElement();

                String ip = getValidIpAddress(network);
                if (ip != null) {
                    return ip;
                }
            }
        } catch (SocketException e) {
            logger.warn("exception occurred", e);
        }
        return null;
    }
	
    /**
     * Return the hardware MAC addresses. <br>
     * If this computer is composed of several hardware addresses, return list of all hardware addresses.
     * 
     * @return list of MAC addresses of the valid network interfaces.
     * @throws SocketException
     *             if an I/O error occurs.
     * @throws UnknownHostException
     *             if the IP address of host could not be determined.
     */
    public static List<String> getMacAddresses() throws SocketException, UnknownHostException {

        // Created outside the try, so addresses gathered before a SocketException are still
        // returned; the exception is logged, not thrown, and the list may be empty.
        List<String> result = new ArrayList<String>();

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface network = networkInterfaces.nextElement();

                // check valid iface
                if (!(isValidNetworkInterface(network))) {
                    continue;
                }

                // Only interfaces with a usable IPv4 address reach here; those without a hardware
                // address are skipped.
                byte[] mac = network.getHardwareAddress();
                if (mac == null) {
                    continue;
                }

                result.add(toReadableMacAddress(mac));

            } // end of while (networkInterfaces.hasMoreElements())
        } catch (SocketException e) {
            logger.warn("exception occurred", e);
        }

        return result;
    }
    
    /**
     * Return the hardware MAC address. <br>
     * 
     * @return return only first MAC address.
     * @throws SocketException
     *             if an I/O error occurs.
     * @throws UnknownHostException
     *             if the IP address of host could not be determined.
     */
    public static String getMacAddress() throws SocketException, UnknownHostException {

        // Same filter as getMacAddresses, but stops at the first match; null if none or after a
        // logged SocketException.
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface network = networkInterfaces.nextElement();

                // check valid iface
                if (!(isValidNetworkInterface(network))) {
                    continue;
                }

                byte[] mac = network.getHardwareAddress();
                if (mac == null) {
                    continue;
                }

                return toReadableMacAddress(mac);

            } // end of while (networkInterfaces.hasMoreElements())
        } catch (SocketException e) {
            logger.warn("exception occurred", e);
        }

        return null;
    }
    
    private static String toReadableMacAddress(byte[] mac) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            // %02X prints a byte unsigned as two hex digits: bytes 0x00, 0x1A, 0xAB give
            // "00-1A-AB". No dash follows the last byte.
            sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
        }

        return sb.toString();
    }
    
    private static boolean isValidNetworkInterface(NetworkInterface network) {

        if (getValidIpAddress(network) != null) {
            return true;
        }

        return false;
    }
    
    private static String getValidIpAddress(NetworkInterface network) {

        for (Enumeration<InetAddress> inetAddresses = network.getInetAddresses(); inetAddresses.hasMoreElements();) {

            InetAddress inetAddress = inetAddresses.nextElement();

            String addr = inetAddress.toString();
            addr = addr.replace("/", "");

            // The pattern checks shape only, so IPv6 addresses are skipped and octets above 255
            // would still match.
            if (!Pattern.matches("^(\\d{1,3}\\.){3}\\d{1,3}$", addr)) // check only for ipv4
                continue;

            // Only these two literals are excluded; other 127.x addresses are returned.
            if (!addr.equals("127.0.0.1") && !addr.equals("0.0.0.0")) {
                return addr;
            }
        }

        return null;
    }
    
    /**
     * Return the hardware address.
     * 
     * @return binary data of hardware address.
     * @throws SocketException
     *             if an I/O error occurs.
     * @throws UnknownHostException
     *             if the IP address of host could not be determined.
     */
    public static byte[] getMacAddr() throws SocketException, UnknownHostException {
        // Uses the interface holding the address the local host name resolves to; null when no
        // interface holds it. UnknownHostException propagates here, and getHardwareAddress may
        // itself return null.
        NetworkInterface netif = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
        if (netif != null) {
            return netif.getHardwareAddress();
        } else {
            return null;
        }
    }

}
