-- Stand-in for the app's server store (not available): vehicle faults and their handling, uploaded photos, alarms.
-- Times are relative to the server's start, so the app's default ranges (the last days, last month) find data.

-- Faults of the vehicles; IsDeal 2 not handled, 1 handled; DealType 2 handled, 1 not to be handled.
CREATE TABLE failure_rec (
    FailureRecID INT AUTO_INCREMENT PRIMARY KEY, VehicleID INT, GpsDateTime VARCHAR, FTypeCode VARCHAR,
    FailureReason VARCHAR, DealWay VARCHAR, FailureRank VARCHAR, Position VARCHAR, Longitude VARCHAR, Latitude VARCHAR,
    FactLon VARCHAR, FactLat VARCHAR, Speed VARCHAR, EngineRev VARCHAR, IsDeal VARCHAR DEFAULT '2', DealType VARCHAR DEFAULT '');
CREATE TABLE failure_kind (n INT PRIMARY KEY, FTypeCode VARCHAR, FailureReason VARCHAR, DealWay VARCHAR);
INSERT INTO failure_kind VALUES
    (0, 'A01', '冷却液不足或水泵故障', '停车检查冷却液液位和水泵皮带'),
    (1, 'A02', '机油不足或机油泵磨损', '检查机油液位，必要时更换机油泵'),
    (2, 'B01', '发电机不发电', '检查发电机皮带和充电线路'),
    (3, 'B02', '高压线束绝缘破损', '断开高压电源，到服务站检修'),
    (4, 'C01', '储气筒漏气', '检查气路接头和空压机');
-- 36 faults over the last 15 hours on company 1's three buses, ranks 1-3 in turn, plus 3 on company 2's bus.
INSERT INTO failure_rec (VehicleID, GpsDateTime, FTypeCode, FailureReason, DealWay, FailureRank, Position, Longitude,
        Latitude, FactLon, FactLat, Speed, EngineRev)
    SELECT g.VehicleID, FORMATDATETIME(DATEADD('MINUTE', -25 * r.X, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
        k.FTypeCode, k.FailureReason, k.DealWay, CAST(MOD(r.X, 3) + 1 AS VARCHAR), g.Position, g.Longitude, g.Latitude,
        g.FactLon, g.Factlat, CAST(20 + MOD(r.X * 7, 50) AS VARCHAR), CAST(900 + MOD(r.X * 130, 1100) AS VARCHAR)
    FROM SYSTEM_RANGE(1, 39) r
    JOIN vehicle_gps g ON g.VehicleID = CASE WHEN r.X > 36 THEN 2001 ELSE 1001 + MOD(r.X, 3) END
    JOIN failure_kind k ON k.n = MOD(r.X, 5);
-- A fault with no position: Longitude and Latitude 0, which the map reads as no position.
INSERT INTO failure_rec (VehicleID, GpsDateTime, FTypeCode, FailureReason, DealWay, FailureRank, Position, Longitude,
        Latitude, FactLon, FactLat, Speed, EngineRev)
    VALUES (1002, FORMATDATETIME(DATEADD('MINUTE', -5, CURRENT_TIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), 'C01', '储气筒漏气',
        '检查气路接头和空压机', '3', '', '0', '0', '', '', '0', '0');

CREATE TABLE company_contact (CompanyID INT PRIMARY KEY, ComLinkName VARCHAR, COmPhone VARCHAR);
INSERT INTO company_contact VALUES (1, '王海峰', '13906001234'), (2, '李晓东', '13906005678');

-- Handlings (projectnum 38): DealInfo "#time#已处理|不处理#comment", PictureAddress "time,/Uploads/name;...".
CREATE TABLE failure_deal (
    DealID INT AUTO_INCREMENT PRIMARY KEY, FailureRecID INT, OperatorID INT, OpeName VARCHAR, Flag VARCHAR,
    DealTime VARCHAR, DealType VARCHAR, DealInfo VARCHAR, PictureAddress VARCHAR);
-- Photos uploaded by the app, served back under /Uploads/<Name>.
CREATE TABLE upload_file (Name VARCHAR PRIMARY KEY, Content VARBINARY);
INSERT INTO upload_file VALUES ('seed_1.png', X'89504e470d0a1a0a0000000d494844520000000200000002080600000072b60d24'
    || X'000000114944415478da6390cb3ff11f8419600c004dea0951836204550000000049454e44ae426082');
-- The first two faults of bus 1001 are handled already.
UPDATE failure_rec SET IsDeal = '1', DealType = '2' WHERE FailureRecID = 3;
UPDATE failure_rec SET IsDeal = '1', DealType = '1' WHERE FailureRecID = 6;
INSERT INTO failure_deal (FailureRecID, OperatorID, OpeName, Flag, DealTime, DealType, DealInfo, PictureAddress)
    SELECT FailureRecID, 101, 'service', '1', t, DealType, '#' || t || '#' || CASE WHEN DealType = '2' THEN '已处理' ELSE '不处理' END
        || '#' || CASE WHEN DealType = '2' THEN '已到服务站检修完毕' ELSE '误报，无需处理' END,
        CASE WHEN DealType = '2' THEN t || ',/Uploads/seed_1.png' ELSE '' END
    FROM (SELECT FailureRecID, DealType, FORMATDATETIME(DATEADD('MINUTE', 10, PARSEDATETIME(GpsDateTime, 'yyyy-MM-dd HH:mm:ss')),
        'yyyy-MM-dd HH:mm:ss') t FROM failure_rec WHERE FailureRecID IN (3, 6));

-- Alarm types (JT/T 808 alarm bits) and alarms: last month for company 1 and 2, one two months back.
CREATE TABLE alarm_type (AlarmID INT PRIMARY KEY, AlarmName VARCHAR);
INSERT INTO alarm_type VALUES (0, '紧急报警'), (1, '超速报警'), (2, '疲劳驾驶'), (5, 'GNSS 天线未接或被剪断'), (7, '电瓶欠压');
CREATE TABLE alarm_rec (AlarmRecID INT AUTO_INCREMENT PRIMARY KEY, VehicleID INT, AlarmID INT, GpsDateTime VARCHAR,
    Position VARCHAR, Speed INT);
INSERT INTO alarm_rec (VehicleID, AlarmID, GpsDateTime, Position, Speed)
    SELECT a.VehicleID, a.AlarmID, FORMATDATETIME(DATEADD('HOUR', 13 * r.X + MOD(a.VehicleID, 10),
            DATE_TRUNC(MONTH, DATEADD(MONTH, -a.Back, CURRENT_DATE))), 'yyyy-MM-dd HH:mm:ss'),
        g.Position, a.Speed + MOD(r.X * 3, 12)
    FROM (VALUES (1001, 1, 14, 1, 86), (1002, 1, 3, 1, 82), (1002, 0, 1, 1, 40), (1003, 2, 2, 1, 55),
            (1003, 7, 1, 1, 0), (2001, 1, 2, 1, 84), (1001, 1, 2, 2, 88)) a(VehicleID, AlarmID, Cnt, Back, Speed)
    JOIN SYSTEM_RANGE(1, 14) r ON r.X <= a.Cnt
    JOIN vehicle_gps g ON g.VehicleID = a.VehicleID;
