-- Stand-in for the app's server store (not available): companies, operators and menus, vehicles with last GPS and signals,
-- service stations, fault types, maintenance. Columns are named as the app reads them. Passwords (MD5 of): admin Admin@123,
-- dispatcher Disp@2024, locked Lock@1234, guest Guest@123, ld_admin Ld@12345; after-sales service Serv@1234.

CREATE TABLE company (
    CompanyID INT PRIMARY KEY, ComName VARCHAR, QYM VARCHAR, LicenseKey VARCHAR,
    Address VARCHAR, Phone VARCHAR, Longitude DOUBLE, Latitude DOUBLE, MaxFailedLoginCounts INT);
INSERT INTO company VALUES
    (1, '厦门金旅客运', 'JL001', 'k7Q2-JL001', '厦门市湖里区金山路1号', '0592-5550101', 118.1365, 24.5153, 5),
    (2, '鹭岛公交集团', 'LD002', 'p3X9-LD002', '厦门市思明区湖滨南路2号', '0592-5550202', 118.0894, 24.4798, 5);

CREATE TABLE menu (MenuID INT PRIMARY KEY, MenuName VARCHAR);
INSERT INTO menu VALUES
    (663, '总览'), (667, '监控'), (668, '新能源'), (669, '龙翼管家'), (671, '总览>运营'), (672, '总览>安全'),
    (674, '总览>技务'), (675, '监控明细'), (676, '故障报警'), (677, '油量监控'), (678, '告警历史'), (679, '维保记录'),
    (680, '联系我们'), (681, '服务站点'), (682, '配置同步'), (684, '维保催办'), (685, '维保查询'), (689, '线路'),
    (708, '在场车辆'), (709, '充值监控'), (711, '车辆设定');

CREATE TABLE role (RoleID INT PRIMARY KEY, RoleName VARCHAR);
INSERT INTO role VALUES (1, '车队管理员'), (2, '调度员'), (3, '访客'), (5, '售后服务');

CREATE TABLE role_menu (RoleID INT, MenuID INT, PRIMARY KEY (RoleID, MenuID));
INSERT INTO role_menu SELECT 1, MenuID FROM menu;
INSERT INTO role_menu VALUES (2, 663), (2, 667), (2, 671), (2, 675), (2, 676), (2, 680), (2, 681);

CREATE TABLE operator (
    OPT_ID INT PRIMARY KEY, OPTName VARCHAR, OPTPSW VARCHAR, CompanyID INT, RoleID INT,
    LockState INT, FailedLoginCounts INT, LastModifyPswTime VARCHAR);
INSERT INTO operator VALUES
    (1, 'admin', '0e7517141fb53f21ee439b355b5a1d0a', 1, 1, 0, 0, '2026-03-01 09:00:00'),
    (2, 'dispatcher', 'cff2c7c4db2d3521508dc2e853f1d7ec', 1, 2, 0, 2, '2026-02-11 08:30:00'),
    (3, 'locked', 'a9edc26246a96e99c30fe77ba0469ea0', 1, 2, 1, 0, '2025-12-20 10:00:00'),
    (4, 'guest', '4e3aec7cd435c1ba988f43062e43148c', 1, 3, 0, 0, '2026-01-05 14:00:00'),
    (5, 'ld_admin', '7a9a6e54c8154bd7c9ba7db893727293', 2, 1, 0, 0, '2026-04-02 16:20:00');

CREATE TABLE aftersale_operator (
    OperatorID INT PRIMARY KEY, OpeName VARCHAR, Password VARCHAR, Department VARCHAR,
    RoleID INT, BussAreaIDs VARCHAR, LicenseKey VARCHAR);
INSERT INTO aftersale_operator VALUES
    (101, 'service', 'af55a08bcc68eb277c633d370c5050df', '售后服务部', 5, '1,2', 's5M1-AFTER');

CREATE TABLE vehicle (
    V_ID INT PRIMARY KEY, CarNo VARCHAR, DeviceNo VARCHAR, ManufactureID VARCHAR, EngineNo VARCHAR,
    VINCode VARCHAR, VehicleModel VARCHAR, SeatsNum INT, CompanyID INT);
INSERT INTO vehicle VALUES
    (1001, '闽D12345', '13900000001', 'XMQ6127', 'YC6L310-50', 'LKLR1DSF0HB501001', 'XMQ6127AYD5D', 53, 1),
    (1002, '闽D23456', '13900000002', 'XMQ6110', 'YC6G270-50', 'LKLR1DSF2HB501002', 'XMQ6110BCBEVL', 49, 1),
    (1003, '闽D34567', '13900000003', 'XMQ6900', 'WP7.270E51', 'LKLR1DSF4HB501003', 'XMQ6900AGD5', 39, 1),
    (2001, '闽D88001', '13900000011', 'XMQ6850', 'YC4S150-50', 'LKLR1DSF6HB502001', 'XMQ6850AGBEVL', 29, 2);

-- Last fix per vehicle; the rest of the app's GPS row comes from vehicle and company.
CREATE TABLE vehicle_gps (
    VehicleID INT PRIMARY KEY, AlarmType VARCHAR, GpsDateTime VARCHAR, Altitude VARCHAR, Flag VARCHAR,
    Longitude VARCHAR, Latitude VARCHAR, FactLon VARCHAR, Factlat VARCHAR, Speed VARCHAR, Mileage VARCHAR,
    OilScalar VARCHAR, Position VARCHAR, StorageTime VARCHAR, EngineRev VARCHAR, AccState VARCHAR,
    LimitSpeed VARCHAR, Attribute VARCHAR, "Interval" VARCHAR, OilConsume VARCHAR, Online VARCHAR);
INSERT INTO vehicle_gps VALUES
    (1001, '0', '2026-07-31 17:42:10', '12', '1', '118.1302', '24.5121', '118.1367', '24.5154', '46', '182345.6',
     '62', '厦门市湖里区仙岳路', '2026-07-31 17:42:12', '1350', '1', '80', '0', '30', '27.5', '1'),
    (1002, '0', '2026-07-31 17:40:55', '8', '1', '118.0833', '24.4752', '118.0898', '24.4786', '0', '96012.3',
     '88', '厦门市思明区湖滨南路', '2026-07-31 17:40:57', '0', '0', '60', '0', '30', '0', '1'),
    (1003, '1', '2026-07-30 09:15:02', '20', '1', '118.1601', '24.4902', '118.1665', '24.4935', '0', '54210.0',
     '15', '厦门市思明区环岛东路', '2026-07-30 09:15:05', '0', '0', '60', '0', '30', '31.2', '0'),
    (2001, '0', '2026-07-31 17:43:30', '5', '1', '118.0672', '24.4461', '118.0737', '24.4494', '32', '40011.8',
     '71', '厦门市思明区鼓浪屿轮渡', '2026-07-31 17:43:31', '900', '1', '50', '0', '30', '0', '1');

-- Latest value per signal code: 100000 time, 501001 lng, 501002 lat, 501003 speed, 501008 mileage, 501018 oil, 101005 SOC.
CREATE TABLE vehicle_signal (VehicleID INT, SignalID VARCHAR, SignalValue VARCHAR, PRIMARY KEY (VehicleID, SignalID));
INSERT INTO vehicle_signal VALUES
    (1001, '100000', '2026-07-31 17:42:10'), (1001, '501001', '118.1302'), (1001, '501002', '24.5121'),
    (1001, '501003', '46'), (1001, '501008', '182345.6'), (1001, '501018', '62'),
    (1002, '100000', '2026-07-31 17:40:55'), (1002, '501001', '118.0833'), (1002, '501002', '24.4752'),
    (1002, '501003', '0'), (1002, '501008', '96012.3'), (1002, '101005', '88'),
    (1003, '100000', '2026-07-30 09:15:02'), (1003, '501001', '118.1601'), (1003, '501002', '24.4902'),
    (1003, '501003', '0'), (1003, '501008', '54210.0'), (1003, '501018', '15'),
    (2001, '100000', '2026-07-31 17:43:30'), (2001, '501001', '118.0672'), (2001, '501002', '24.4461'),
    (2001, '501003', '32'), (2001, '501008', '40011.8'), (2001, '101005', '71');

CREATE TABLE service_station (
    SStationCode VARCHAR PRIMARY KEY, SStationName VARCHAR, ShortName VARCHAR, SAddress VARCHAR,
    ContactTel VARCHAR, Longitude DOUBLE, Latitude DOUBLE);
INSERT INTO service_station VALUES
    ('SS0001', '金龙旅行车厦门特约服务站', '厦门湖里站', '厦门市湖里区金尚路88号', '0592-5551001', 118.1410, 24.5102),
    ('SS0002', '金龙旅行车集美服务站', '集美站', '厦门市集美区杏林湾路12号', '0592-5551002', 118.0983, 24.5770),
    ('SS0003', '金龙旅行车泉州服务站', '泉州站', '泉州市丰泽区津淮街301号', '0595-5551003', 118.6050, 24.9100);

-- Fault type tree; the root is '0'.
CREATE TABLE fault_type (FTypeCode VARCHAR PRIMARY KEY, FTypeName VARCHAR, ParentID VARCHAR);
INSERT INTO fault_type VALUES
    ('A', '动力系统', '0'), ('A01', '发动机水温过高', 'A'), ('A02', '机油压力过低', 'A'),
    ('B', '电气系统', '0'), ('B01', '蓄电池电压过低', 'B'), ('B02', '动力电池绝缘故障', 'B'),
    ('C', '制动系统', '0'), ('C01', '气压过低', 'C');

CREATE TABLE maintenance (
    ID INT PRIMARY KEY, V_ID INT, DriverName VARCHAR, DriverMobile VARCHAR, DriverLicense VARCHAR,
    DriverLicenseSpan VARCHAR, Qualification VARCHAR, QualificationSpan VARCHAR, JoinDate VARCHAR,
    LastCheckTime VARCHAR, BeginCheckTime VARCHAR, NextCheckTime VARCHAR, BYTime VARCHAR, NextBYTime VARCHAR,
    MaintainTime VARCHAR, NextMaintainTime VARCHAR, LastInsureTime VARCHAR, BeginInsureTime VARCHAR,
    NextInsureTime VARCHAR, LastMileage VARCHAR, IntervalMileage VARCHAR, LastDate VARCHAR, IntervalMonths VARCHAR,
    RemindDays VARCHAR, Emileage VARCHAR, BYTipFlag VARCHAR);
INSERT INTO maintenance VALUES
    (1, 1001, '陈建国', '13800000101', '350200198001011234', '2027-01-01', '350200QC001', '2026-08-15', '2018-05-01',
     '2025-08-20', '2025-08-20', '2026-08-20', '2026-05-10', '2026-08-10', '2026-05-10', '2026-08-10',
     '2025-09-01', '2025-09-01', '2026-09-01', '175000', '10000', '2026-05-10', '3', '30', '182345.6', '1'),
    (2, 1002, '林志强', '13800000102', '350200198203052345', '2029-03-05', '350200QC002', '2028-03-05', '2019-07-12',
     '2026-01-15', '2026-01-15', '2027-01-15', '2026-06-01', '2026-09-01', '2026-06-01', '2026-09-01',
     '2026-02-01', '2026-02-01', '2027-02-01', '92000', '10000', '2026-06-01', '3', '30', '96012.3', '0'),
    (3, 1003, '黄志明', '13800000103', '350200197905063456', '2026-08-10', '350200QC003', '2026-08-05', '2017-03-20',
     '2025-07-30', '2025-07-30', '2026-07-30', '2026-04-20', '2026-07-20', '2026-04-20', '2026-07-20',
     '2025-08-10', '2025-08-10', '2026-08-10', '50000', '10000', '2026-04-20', '3', '30', '54210.0', '1'),
    (4, 2001, '郑海滨', '13800000201', '350200198507074567', '2030-07-07', '350200QC004', '2029-07-07', '2021-01-10',
     '2026-03-01', '2026-03-01', '2027-03-01', '2026-07-01', '2026-10-01', '2026-07-01', '2026-10-01',
     '2026-03-15', '2026-03-15', '2027-03-15', '38000', '10000', '2026-07-01', '3', '30', '40011.8', '0');
