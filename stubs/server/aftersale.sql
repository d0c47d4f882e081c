-- Stand-in for the app's server store (not available), after-sales part: each company's after-sales contacts, and the
-- sold vehicles the after-sales staff search (their customer, salesman, range and business area), with a customer
-- company of 24 more coaches so that the search has pages to turn.

CREATE TABLE aftersale_contact (ContactID INT PRIMARY KEY, CompanyID INT, OpeName VARCHAR, OfficeTel VARCHAR);
INSERT INTO aftersale_contact VALUES
    (1, 1, '售后服务部 王建华', '0592-5556001'), (2, 1, '配件中心 刘晓东', '0592-5556002'),
    (3, 1, '技术支持 陈志远', ''), (4, 1, '客服热线 林小梅', '0592-5556004'),
    (5, 2, '售后服务部 张海燕', '0592-5556101');

INSERT INTO company (CompanyID, ComName, QYM, LicenseKey, Address, Phone, Longitude, Latitude, MaxFailedLoginCounts)
    VALUES (3, '泉州顺达客运', 'QZ003', 'r8T4-QZ003', '泉州市丰泽区东海大街12号', '0595-5550303', 118.6200, 24.8900, 5);
INSERT INTO vehicle (V_ID, CarNo, DeviceNo, ManufactureID, EngineNo, VINCode, VehicleModel, SeatsNum, CompanyID)
    SELECT 3000 + X, '闽C' || LPAD(CAST(7100 + X AS VARCHAR), 5, '0'), '1390000' || CAST(3000 + X AS VARCHAR),
        CASE MOD(X, 3) WHEN 0 THEN 'XMQ6127' WHEN 1 THEN 'XMQ6110' ELSE 'XMQ6608' END,
        CASE MOD(X, 3) WHEN 1 THEN '' ELSE 'YC6L310-50' END, 'LKLR1DSF0HB53' || LPAD(CAST(X AS VARCHAR), 4, '0'),
        CASE MOD(X, 3) WHEN 0 THEN 'XMQ6127AYD5D' WHEN 1 THEN 'XMQ6110BCBEVL' ELSE 'XMQ6608CEVL' END,
        CASE MOD(X, 3) WHEN 2 THEN 17 ELSE 49 END, 3
    FROM SYSTEM_RANGE(1, 24);
INSERT INTO vehicle_gps (VehicleID, AlarmType, GpsDateTime, Altitude, Flag, Longitude, Latitude, FactLon, Factlat, Speed,
        Mileage, OilScalar, Position, StorageTime, EngineRev, AccState, LimitSpeed, Attribute, "Interval", OilConsume, Online)
    SELECT 3000 + X, '0', '2026-07-31 ' || LPAD(CAST(8 + MOD(X, 10) AS VARCHAR), 2, '0') || ':15:00', '10', '1',
        CAST(118.58 + X / 1000.0 AS VARCHAR), CAST(24.88 + X / 1000.0 AS VARCHAR),
        CAST(118.586 + X / 1000.0 AS VARCHAR), CAST(24.883 + X / 1000.0 AS VARCHAR), CAST(MOD(X * 7, 70) AS VARCHAR),
        CAST(30000 + X * 1234 AS VARCHAR), CAST(40 + MOD(X, 50) AS VARCHAR), '泉州市丰泽区东海大街', '2026-07-31 18:00:00',
        CAST(MOD(X * 7, 70) * 25 AS VARCHAR), CASE WHEN MOD(X, 4) = 0 THEN '0' ELSE '1' END, '80', '0', '30', '25.0',
        CASE WHEN MOD(X, 4) = 0 THEN '0' ELSE '1' END
    FROM SYSTEM_RANGE(1, 24);

-- VehicleClass 大巴/轻客; EnergyType 0 fuel, 1 pure electric, 2 oil-electric, 3 gas-electric (the app's IsNewEngine).
CREATE TABLE sale_vehicle (
    V_ID INT PRIMARY KEY, OwnerInfo VARCHAR, Principal VARCHAR, Mobile VARCHAR, OilType VARCHAR, OilTypeID INT,
    VehicleClass VARCHAR, EnergyType INT, VideoFlag INT, BussAreaID INT, RunMileage VARCHAR, Direction VARCHAR);
INSERT INTO sale_vehicle VALUES
    (1001, '厦门金旅客运', '郑志强', '13800000101', '柴油', 1, '大巴', 0, 1, 1, '182345.6', '90'),
    (1002, '厦门金旅客运', '郑志强', '13800000102', '电', 3, '大巴', 1, 0, 1, '96012.3', '180'),
    (1003, '厦门金旅客运', '黄丽娟', '13800000103', '油电', 4, '大巴', 2, 1, 2, '54210.0', '0'),
    (2001, '鹭岛公交集团', '黄丽娟', '13800000201', '电', 3, '轻客', 1, 0, 2, '40011.8', '270');
INSERT INTO sale_vehicle
    SELECT 3000 + X, '泉州顺达客运', CASE MOD(X, 2) WHEN 0 THEN '郑志强' ELSE '吴建明' END,
        '1388888' || LPAD(CAST(X AS VARCHAR), 4, '0'),
        CASE MOD(X, 3) WHEN 0 THEN '柴油' WHEN 1 THEN '电' ELSE '气电' END,
        CASE MOD(X, 3) WHEN 0 THEN 1 WHEN 1 THEN 3 ELSE 5 END,
        CASE MOD(X, 3) WHEN 2 THEN '轻客' ELSE '大巴' END,
        CASE MOD(X, 3) WHEN 0 THEN 0 WHEN 1 THEN 1 ELSE 3 END,
        MOD(X, 2), CASE WHEN MOD(X, 6) = 0 THEN 3 ELSE 1 + MOD(X, 2) END,
        CAST(30000 + X * 1234 AS VARCHAR), CAST(MOD(X * 45, 360) AS VARCHAR)
    FROM SYSTEM_RANGE(1, 24);

-- The search's vehicle ranges (the app's range codes): a null column matches every vehicle.
CREATE TABLE sale_range (RangeID INT PRIMARY KEY, VehicleClass VARCHAR, EnergyType INT, NewEnergy INT);
INSERT INTO sale_range VALUES
    (3, NULL, NULL, NULL), (0, NULL, NULL, 1), (4, NULL, NULL, 0),
    (1, '大巴', NULL, 1), (7, '大巴', 1, NULL), (5, '大巴', 2, NULL), (6, '大巴', 3, NULL),
    (2, '轻客', NULL, 1), (10, '轻客', 1, NULL), (8, '轻客', 2, NULL), (9, '轻客', 3, NULL);
