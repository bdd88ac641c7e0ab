/*
 * Gathers the Bluetooth LE identifiers the library uses as shared UUID constants. These are
 * standard 16-bit ids widened with the Bluetooth base UUID, custom 128-bit ids parsed from
 * strings, and descriptive aliases that point at the same objects. Everything is static final and
 * built once when the class loads, so readers on any thread see the same values. Match them
 * against other UUIDs with equals, which compares by value.
 */
package com.wellatec.uuid;

import java.util.UUID;

/**
 * Each grouping of ids below is separated by blank lines, and every alias at the bottom refers to
 * an object defined above rather than a new one.
 */
public class GattUuids {

    // 基于蓝牙标准基础UUID 0000xxxx-0000-1000-8000-00805F9B34FB
    public static final UUID DESCRIPTOR_CHARACTERISTIC_USER_DESCRIPTION = new UUID(0x0000290100001000L, 0x800000805F9B34FBL);
    /**
     * The high long puts the 16-bit id in the top 32 bits followed by 0x00001000, and the low long
     * is the shared base tail. For example, 0x0000290200001000L with 0x800000805F9B34FBL prints as
     * 00002902-0000-1000-8000-00805f9b34fb. Any new standard id must keep both halves in this
     * exact layout, or it will not equal the UUID the stack reports.
     */
    public static final UUID DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIG = new UUID(0x0000290200001000L, 0x800000805F9B34FBL);
    /**
     * 0x180A in the same layout gives 0000180a-0000-1000-8000-00805f9b34fb. Its characteristics
     * 0x2A23 through 0x2A2A and 0x2A50 follow the same layout.
     */
    public static final UUID SERVICE_DEVICE_INFORMATION = new UUID(0x0000180A00001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_SYSTEM_ID = new UUID(0x00002A2300001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_MODEL_NUMBER = new UUID(0x00002A2400001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_SERIAL_NUMBER = new UUID(0x00002A2500001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_FIRMWARE_REVISION = new UUID(0x00002A2600001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_HARDWARE_REVISION = new UUID(0x00002A2700001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_SOFTWARE_REVISION = new UUID(0x00002A2800001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_MANUFACTURER_NAME = new UUID(0x00002A2900001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_REGULATORY_CERT_DATA = new UUID(0x00002A2A00001000L, 0x800000805F9B34FBL);
    public static final UUID CHAR_PNP_ID = new UUID(0x00002A5000001000L, 0x800000805F9B34FBL);

    /**
     * fromString ignores letter case, so uppercase, lowercase and mixed spellings such as "4dbc"
     * give equal UUIDs. toString always prints lowercase.
     */
    public static final UUID UUID_A72435C3 = UUID.fromString("A72435C3-D797-44ED-A625-CF29D84AA64C");
    public static final UUID UUID_5869CF77 = UUID.fromString("5869CF77-A8EA-47D8-A239-CD2100FA30A1");
    public static final UUID UUID_56F326B1 = UUID.fromString("56F326B1-F576-4A49-8B76-24F04CA05BE8");
    public static final UUID UUID_76815891 = UUID.fromString("76815891-2C04-43EA-A5B0-78B0B2897D72");
    public static final UUID UUID_EC0D7B73 = UUID.fromString("EC0D7B73-71FC-496F-90D6-90A54700CCC5");
    public static final UUID UUID_A8740486 = UUID.fromString("A8740486-ED3B-4FC6-9741-93B03C61A950");
    public static final UUID UUID_DB765158 = UUID.fromString("DB765158-8854-48AA-A228-ADD88374EAE9");
    public static final UUID UUID_E9A2825D = UUID.fromString("E9A2825D-6AAB-438A-AC95-A914A36036E6");
    public static final UUID UUID_874A9717 = UUID.fromString("874A9717-352E-11E2-89B6-7FB28BC8D12D");

    /**
     * These five form the group that the OTA aliases name: one service and four characteristics.
     */
    public static final UUID UUID_9869C505 = UUID.fromString("9869c505-8610-11e2-a2eb-7bc9455e1a3a");
    public static final UUID UUID_A44D0105 = UUID.fromString("a44d0105-8610-11e2-82ba-7bc9455e1a3a");
    public static final UUID UUID_953FDB2B = UUID.fromString("953fdb2b-5edb-11e2-b924-830bfec0ff5f");
    public static final UUID UUID_D717EA19 = UUID.fromString("d717ea19-8610-11e2-8e39-7bc9455e1a3a");
    public static final UUID UUID_E7D6818F = UUID.fromString("e7d6818f-8610-11e2-8412-7bc9455e1a3a");

    public static final UUID UUID_581D9EFC = UUID.fromString("581D9EFC-7214-4606-B929-EC2350ADC058");
    public static final UUID UUID_30D2A3E8 = UUID.fromString("30D2A3E8-F1CD-4F80-900D-65578C3AF84B");
    public static final UUID UUID_5B8604BE = UUID.fromString("5B8604BE-097A-428B-8D0C-C135D925B62D");
    public static final UUID UUID_028C3D3A = UUID.fromString("028C3D3A-447D-43CB-938C-698E01E3E385");
    public static final UUID UUID_F09AA8BE = UUID.fromString("F09AA8BE-213C-49DC-8B5A-97FA298C0EEA");

    public static final UUID UUID_29A59C78 = UUID.fromString("29a59c78-ccc0-11e2-b493-14cf921ae45d");
    public static final UUID UUID_4393AFA6 = UUID.fromString("4393afa6-823a-11e2-8eed-970ecf516aac");
    public static final UUID UUID_46B17614 = UUID.fromString("46b17614-823a-11e2-83c8-970ecf516aac");
    public static final UUID UUID_48CC12F4 = UUID.fromString("48cc12f4-8ba1-11e2-8087-14cf921ae45d");

    public static final UUID UUID_DEFDC94E = UUID.fromString("defdc94e-cc00-11e2-857b-14cf921ae45d");
    public static final UUID UUID_70436BE4 = UUID.fromString("70436BE4-1713-455E-A8E0-BCA0AA4E6132");
    public static final UUID UUID_71D0523C = UUID.fromString("71D0523C-A40D-40FF-B635-CE9BF35DF8AC");
    public static final UUID UUID_7BF6AF4E = UUID.fromString("7BF6AF4E-AC2F-4A16-A9B0-4CCDEFACE5D0");
    public static final UUID UUID_03F1BEC7 = UUID.fromString("03f1bec7-6067-11e2-8305-3716a36c39f8");
    public static final UUID UUID_071D5DB8 = UUID.fromString("071d5db8-6462-11e2-b9c2-cd700a5349bc");

    /**
     * These four differ only in the first field, CCC0 to CCC3, and share every other digit.
     */
    public static final UUID UUID_F000CCC0 = UUID.fromString("F000CCC0-0451-4000-B000-000000000000");
    public static final UUID UUID_F000CCC1 = UUID.fromString("F000CCC1-0451-4000-B000-000000000000");
    public static final UUID UUID_F000CCC2 = UUID.fromString("F000CCC2-0451-4000-B000-000000000000");
    public static final UUID UUID_F000CCC3 = UUID.fromString("F000CCC3-0451-4000-B000-000000000000");

    /**
     * Two spellings in this group mix case within one string; parsing still yields a normal UUID.
     */
    public static final UUID UUID_42F65AE6 = UUID.fromString("42F65AE6-D822-4dbc-A315-B9D48F647BEF");
    public static final UUID UUID_B857035D = UUID.fromString("B857035D-850C-458d-B2FE-32F4EDFE1757");
    public static final UUID UUID_5E119BB0 = UUID.fromString("5e119bb0-bf09-11e3-b1b6-0800200c9a66");
    public static final UUID UUID_BF7A1506 = UUID.fromString("BF7A1506-DCF2-410a-B4B2-8829EB93D423");

    /**
     * Names the BLE services use. The device information service is the standard one; the
     * custom services each take one group of the ids above, service first.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIG;

    /**
     * Each alias holds the same object as its source constant, so == and equals both hold between
     * the two names. Renaming or replacing one side does not update the other.
     */
    public static final UUID DEVICE_INFO_SERVICE = SERVICE_DEVICE_INFORMATION;
    public static final UUID MANUFACTURER_NAME_CHARACTERISTIC = CHAR_MANUFACTURER_NAME;
    public static final UUID HARDWARE_REV_CHARACTERISTIC = CHAR_HARDWARE_REVISION;
    public static final UUID SOFTWARE_REV_CHARACTERISTIC = CHAR_SOFTWARE_REVISION;
    public static final UUID MODEL_NUM_CHARACTERISTIC = CHAR_MODEL_NUMBER;
    public static final UUID SERIAL_NUM_CHARACTERISTIC = CHAR_SERIAL_NUMBER;
    public static final UUID FIRMWARE_REV_CHARACTERISTIC = CHAR_FIRMWARE_REVISION;

    /**
     * Service and characteristic pairs follow the pattern stated above: the service comes first,
     * then the characteristics that belong to it.
     */
    public static final UUID THERMOMETER_SERVICE_UUID = UUID_A72435C3;
    public static final UUID TEMPERATURE_CHARACTERISTIC_UUID = UUID_5869CF77;

    public static final UUID USER_INFO_SERVICE_UUID = UUID_DEFDC94E;
    public static final UUID USER_UUID_CHARACTERISTIC_UUID = UUID_70436BE4;

    /**
     * The status, firmware info, firmware data and battery characteristics hang off this one
     * service.
     */
    public static final UUID OTA_SERVICE = UUID_9869C505;
    public static final UUID OTA_STATUS = UUID_A44D0105;
    public static final UUID OTA_FIRMWARE_INFO = UUID_953FDB2B;
    public static final UUID OTA_FIRMWARE_DATA = UUID_D717EA19;
    public static final UUID OTA_BATTERY_VOLUME = UUID_E7D6818F;

    public static final UUID DEBUG_SERVICE = UUID_581D9EFC;
    public static final UUID DEBUG_READ_CHARACTERISTIC = UUID_30D2A3E8;
    public static final UUID DEBUG_WRITE_CHARACTERISTIC = UUID_5B8604BE;
    public static final UUID DEBUG_NOTIFY_CHARACTERISTIC = UUID_028C3D3A;
    public static final UUID DEBUG_UNIQUE_ID_CHARACTERISTIC = UUID_F09AA8BE;

    /**
     * The time, acknowledgement and upload characteristics belong to this service.
     */
    public static final UUID CHRONICLE_DATA_SERVICE = UUID_29A59C78;
    public static final UUID CHRONICLE_TIME_CHARACTERISTIC = UUID_4393AFA6;
    public static final UUID CHRONICLE_ACK_CHARACTERISTIC = UUID_46B17614;
    public static final UUID CHRONICLE_UPLOAD_CHARACTERISTIC = UUID_48CC12F4;

    /**
     * Notify, write and parameter use the CCC1 to CCC3 ids in that order.
     */
    public static final UUID CC_SERVICE = UUID_F000CCC0;
    public static final UUID CC_NOTIFY_CHARACTERISTIC = UUID_F000CCC1;
    public static final UUID CC_WRITE_CHARACTERISTIC = UUID_F000CCC2;
    public static final UUID CC_PARAMETER_CHARACTERISTIC = UUID_F000CCC3;

    /**
     * Request, response and notification map to the three ids that follow the service id in their
     * group.
     */
    public static final UUID COMMAND_SERVICE = UUID_42F65AE6;
    public static final UUID COMMAND_REQUEST_CHARACTERISTIC = UUID_B857035D;
    public static final UUID COMMAND_RESPONSE_CHARACTERISTIC = UUID_5E119BB0;
    public static final UUID COMMAND_NOTIFICATION_CHARACTERISTIC = UUID_BF7A1506;

    /**
     * Equals the low half passed to every standard id built with new UUID(...) at the top of the
     * class.
     */
    private static final long LEAST_BITS = 0x800000805F9B34FBL;
}
