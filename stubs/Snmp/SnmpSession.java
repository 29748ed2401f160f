/*
 * Stands in for the SNMP library that com.soltevo.snmp.RealSnmpSource calls (package Snmp): only the members
 * the program calls. The real SNMP GETs are handed on to SNMP4J (org.snmp4j:snmp4j).
 */
package Snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;

/**
 * A session with one agent (peername, UDP port 161, community "public"). send() returns a request id at once;
 * receive(id) returns the reply when it has come, else null; checkTimeout(id) tells that the request has
 * given up after its retries (or was never sent). The program never closes a session.
 */
public class SnmpSession implements ResponseListener {
    public String peername;
    public int retries;
    public int timeout;

    private static int lastId;
    private CommunityTarget<UdpAddress> target;
    private final Set<Integer> pending = ConcurrentHashMap.newKeySet();
    private final Map<Integer, SnmpPDU> replies = new ConcurrentHashMap<>();

    public SnmpSession(SnmpAPI api) {
    }

    public void open() throws SnmpException {
        try {
            SnmpAPI.snmp();
            CommunityTarget<UdpAddress> t = new CommunityTarget<>();
            t.setAddress(new UdpAddress(InetAddress.getByName(peername), 161));
            t.setCommunity(new OctetString("public"));
            t.setVersion(SnmpConstants.version2c);
            t.setRetries(retries);
            t.setTimeout(timeout);
            target = t;
        } catch (IOException e) {
            throw new SnmpException("cannot open session with " + peername + ": " + e);
        }
    }

    public int send(SnmpPDU pdu) throws SnmpException {
        if (target == null)
            throw new SnmpException("session not open");
        PDU p = new PDU();
        p.setType(pdu.command);
        for (Object o : pdu.variables)
            p.add(new VariableBinding(new OID(((SnmpVarBind) o).oid.toString().replaceFirst("^\\.", ""))));
        int id;
        synchronized (SnmpSession.class) {
            id = ++lastId;
        }
        pending.add(id);
        try {
            SnmpAPI.snmp().send(p, target, id, this);
        } catch (IOException e) {
            pending.remove(id);
            throw new SnmpException(e.toString());
        }
        return id;
    }

    public void onResponse(ResponseEvent event) {
        ((org.snmp4j.Snmp) event.getSource()).cancel(event.getRequest(), this);
        Integer id = (Integer) event.getUserObject();
        PDU r = event.getResponse();
        if (r != null) {
            SnmpPDU reply = new SnmpPDU(null);
            reply.command = (byte) r.getType();
            UdpAddress from = (UdpAddress) event.getPeerAddress();
            reply.address = (from != null ? from : target.getAddress()).getInetAddress();
            for (VariableBinding vb : r.getVariableBindings())
                reply.variables.addElement(new SnmpVarBind(new SnmpOID("." + vb.getOid()), new SnmpVar(vb.getVariable())));
            replies.put(id, reply);
        }
        pending.remove(id);
    }

    public SnmpPDU receive(int id) {
        return replies.remove(id);
    }

    public boolean checkTimeout(int id) {
        return !pending.contains(id) && !replies.containsKey(id);
    }

    public boolean stopped() {
        return false;
    }

    public boolean isAlive() {
        return target != null;
    }
}
