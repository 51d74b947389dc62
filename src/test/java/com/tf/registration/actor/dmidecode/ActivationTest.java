/*
 * Starts one HTTPS LicenceServer on a free port for the whole class and aims a test-mode trial
 * copy at it. The key store it is given is also set as the client's trust store. All tests share
 * the server and its recorded requests, so a test that must send nothing compares the count before
 * and after instead of expecting zero.
 */
package com.tf.registration.actor.dmidecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tf.registration.Registration;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationResult;
import com.tf.registration.RegistrationStore;
import com.tf.stub.server.LicenceServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActivationTest {

    private static LicenceServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // keyStore must run before any connection, since it also sets the javax.net.ssl trust
        // store properties the client reads.
        server = new LicenceServer(0, ActivationSetup.keyStore(), ActivationSetup.PASSWORD);
        server.start();
        ActivationSetup.trialCopy(server.getPort());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void theLicenceServerRefusesTheActivation() {
        RegistrationActor actor = ActivationSetup.machine();
        RegistrationResult result = ActivationSetup.activate(actor);
        assertNotNull(result);
        // The stub refuses the activation, reported as 1001, and the actor must stay unactivated.
        assertEquals(1001, result.getCode());
        assertTrue(server.requests.size() >= 1);
        String request = server.requests.get(0);
        // The request must carry the vendor and hardware id from the test-mode properties set by
        // trialCopy; the message shows the request if it does not.
        assertTrue(request, request.contains("Example Computers") && request.contains("0123-4567"));
        assertFalse(actor.isActivated());
    }

    @Test
    public void withoutItsPinnedDmidecodeTheLinuxActorSendsNothing() {
        int requests = server.requests.size();
        // A real LinuxDmiActor without its pinned dmidecode must fail with 102 before any request,
        // which the unchanged count confirms.
        assertEquals(102, ActivationSetup.activate(new LinuxDmiActor()).getCode());
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void theStoreKeepsItsRecord() throws Exception {
        RegistrationStore store = new PreferencesRegistrationStore();
        store.setEulaAccepted(true);
        // The saved record must come back as a DmiRegistration with its hardware id and board
        // vendor intact, and an activation date must be available afterwards.
        store.saveSerial(new DmiRegistration("", "Vendor", "Model", "uuid", "42", "Board Vendor", "Board"));
        Registration read = store.loadSerial();
        assertEquals("42", ((DmiRegistration) read).getHwid());
        assertEquals("Board Vendor", ((DmiRegistration) read).getBoardVendor());
        assertNotNull(store.getActivationDate());
        assertTrue(store.isEulaAccepted());
    }
}
