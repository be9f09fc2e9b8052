package com.lanmerix.soft.route_new.cloud;

import static org.junit.Assert.assertEquals;

import com.lanmerix.soft.route_new.utils.FieldCheckUtils;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The field rules of FieldCheckUtils that the screens apply before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class FieldRulesTest {

    private final FieldCheckUtils rules = FieldCheckUtils.getInstance();

    @Test
    public void namesAndPasswords() {
        // PPPoE user and guest SSID: 3 or more of letters, digits, '_' and '-'
        check(rules::checkUserName, true, "pppuser", "My-Guest_1", "abc");
        check(rules::checkUserName, false, "", null, "ab", "has space", "name!");
        // PPPoE and guest Wi-Fi key: 6 or more of the same
        check(rules::checkPassword, true, "secret1", "123456", "guest_pass-1");
        check(rules::checkPassword, false, "", null, "12345", "pass word", "pass\"1234");
    }

    @Test
    public void addresses() {
        // WAN, LAN, gateway, DNS: four dotted groups of 1-3 digits
        check(rules::checkIP, true, "192.168.1.1", "10.0.0.254", "203.0.113.9");
        check(rules::checkIP, false, "", null, "192.168.1", "192.168.1.1.1", "1921.168.1.1", "a.b.c.d",
                "192.168.1.1 ", "192,168,1,1");
        check(rules::checkSubnetMask, true, "255.255.255.0");
        check(rules::checkSubnetMask, false, "", "255.255.255", "255.255.255.0.0");
        // mesh node MAC: six pairs joined by ':'
        check(rules::checkMacAddress, true, "80:3F:5D:00:00:0A", "3c:2e:ff:10:20:01");
        check(rules::checkMacAddress, false, "", "80-3F-5D-00-00-0A", "80:3F:5D:00:00", "80:3F:5D:00:00:0A:01",
                "803F5D00000A");
    }

    @Test
    public void touchLinkTimerRange() {
        check(v -> rules.checkNumber(v, 30, 120), true, "30", "60", "120");
        check(v -> rules.checkNumber(v, 30, 120), false, "", null, "29", "121", "10", "1000", "-60", "6o", " 60");
    }

    @Test
    public void accountIds() {
        check(rules::checkEmail, true, "owner@example.com", "a_b-c@mail.example.org");
        check(rules::checkEmail, false, "", "owner@", "@example.com", "owner@example", "owner@@example.com",
                "owner example@example.com", "owner@exa_mple.com", "owner@example.c^m");
        // a mainland or Hong Kong mobile, or any other run of more than five digits
        check(rules::checkPhone, true, "13812345678", "51234567", "123456");
        check(rules::checkPhone, false, "", "12345", "138-1234-5678", "+8613812345678");
        // registration takes either
        check(rules::checkRegisterCode, true, "13812345678", "owner@example.com");
        check(rules::checkRegisterCode, false, "", "owner", "12345");
    }

    private static void check(Predicate<String> rule, boolean expected, String... samples) {
        for (String s : samples) {
            assertEquals("\"" + s + "\"", expected, rule.test(s));
        }
    }
}
