-- Stand-in for the app's server store (not available), new-energy part: latest signals of the electric buses,
-- 48 h of signal history (on the 10-minute marks up to the server's start), energy use per hour, vehicle master data
-- and settings. Raw values use the app's encodings (see newEngry/dateTransForm and the history screens).

-- Latest value per signal code (table from core.sql): 101001 gear, 101002 charging, 101003 voltage, 101004 current,
-- 101007 motor controller temperature, 101010 motor speed, 2010xx cell extremes, 3296xx charge monitor.
INSERT INTO vehicle_signal VALUES
    (1002, '101001', '1'), (1002, '101002', '0'), (1002, '101003', '5436'), (1002, '101004', '10820'),
    (1002, '101007', '83'), (1002, '101010', '10000'), (1002, '201003', '3412'), (1002, '201006', '3287'),
    (1002, '201009', '680'), (1002, '201012', '650'),
    (1002, '329605', '3'), (1002, '329609', '5436'), (1002, '329610', '10820'), (1002, '329611', '88'),
    (2001, '101001', '3'), (2001, '101002', '1'), (2001, '101003', '5520'), (2001, '101004', '9500'),
    (2001, '101007', '70'), (2001, '101010', '6000'), (2001, '201003', '3480'), (2001, '201006', '3395'),
    (2001, '201009', '660'), (2001, '201012', '640'),
    (2001, '329605', '1'), (2001, '329609', '5520'), (2001, '329610', '9500'), (2001, '329611', '71'),
    (1003, '101005', '15'), (1003, '329605', '4'), (1003, '329609', '5010'), (1003, '329610', '10000'),
    (1003, '329611', '15');

-- History signal codes: raw = Base + MOD(X*Step + VehicleID, Spread) - X*Slope at X ten-minute steps back;
-- FactValue = raw*Factor + Shift. 32 total voltage, 34 motor speed, 35 SOC, 38 total current, 44 gear,
-- 54/56 motor voltage/current, 91 motor controller temperature, 93 charge state, 100 pack temperature,
-- 95/96 cell max/min voltage, 97/98 max/min temperature, 104 insulation, 118/119 lowest cell numbers,
-- 122 residual energy, 501003 speed, 501008 mileage.
CREATE TABLE signal_def (SignalID VARCHAR PRIMARY KEY, Base INT, Step INT, Spread INT, Slope INT, Factor DOUBLE, Shift DOUBLE);
INSERT INTO signal_def VALUES
    ('32', 5300, 7, 200, 0, 0.1, 0), ('34', 8000, 37, 4000, 0, 0.5, -3000), ('35', 40, 1, 55, 0, 1, 0),
    ('38', 10000, 13, 1500, 0, 0.1, -1000), ('44', 1, 0, 1, 0, 1, 0), ('54', 15300, 7, 200, 0, 0.1, -1000),
    ('56', 10000, 11, 1500, 0, 0.1, -1000), ('91', 80, 1, 15, 0, 1, -48), ('93', 0, 0, 1, 0, 1, 0),
    ('100', 650, 3, 50, 0, 0.1, -40), ('95', 3400, 3, 80, 0, 0.001, 0), ('96', 3300, 3, 80, 0, 0.001, 0),
    ('97', 680, 1, 40, 0, 0.1, -40), ('98', 640, 1, 40, 0, 0.1, -40), ('104', 5000, 17, 400, 0, 1, 0),
    ('118', 1, 1, 4, 0, 1, 0), ('119', 1, 7, 96, 0, 1, 0), ('122', 100, 1, 80, 0, 1, 0),
    ('501003', 20, 7, 50, 0, 1, 0), ('501008', 96000, 0, 1, 2, 1, 0);

CREATE TABLE signal_history (VehicleID INT, GpsDateTime TIMESTAMP, SignalID VARCHAR, FirstValue VARCHAR, FactValue VARCHAR,
    PRIMARY KEY (VehicleID, SignalID, GpsDateTime));
INSERT INTO signal_history
SELECT VehicleID, GpsDateTime, SignalID, CAST(Raw AS VARCHAR),
    REGEXP_REPLACE(CAST(CAST(ROUND(Raw * Factor + Shift, 3) AS DECIMAL(20, 3)) AS VARCHAR), '\.?0+$', '')
FROM (SELECT v.VehicleID, DATEADD('MINUTE', -10 * r.X - MOD(MINUTE(LOCALTIMESTAMP), 10), DATE_TRUNC('MINUTE', LOCALTIMESTAMP))
        AS GpsDateTime, d.SignalID, d.Base + MOD(r.X * d.Step + v.VehicleID, d.Spread) - r.X * d.Slope AS Raw, d.Factor, d.Shift
    FROM (VALUES 1002, 2001) v(VehicleID) CROSS JOIN SYSTEM_RANGE(0, 287) r CROSS JOIN signal_def d);

-- Energy use per hour: OilFalg 1 oil, 2 gas, 3 electric; mileage km, run and non-idling time s, amounts in L/m3/kWh.
CREATE TABLE energy_use (VehicleID INT, RecordTime TIMESTAMP, OilFalg VARCHAR, Mile DOUBLE, RunLength INT, NonIdling INT,
    FuelAmount DOUBLE, FuelConsumption DOUBLE, OilPrice DOUBLE, PowerConsumption DOUBLE, ElectricityPrice DOUBLE,
    ChargeAmount DOUBLE, AirConsumption DOUBLE, GasPrice DOUBLE, GasWeight DOUBLE);
INSERT INTO energy_use
SELECT v.VehicleID, DATEADD('HOUR', -r.X, DATE_TRUNC('HOUR', LOCALTIMESTAMP)), v.OilFalg, 20 + MOD(r.X * 7, 15) + MOD(v.VehicleID, 7),
    2900 + MOD(r.X * 131, 600) + 10 * MOD(v.VehicleID, 7), 2200 + MOD(r.X * 97, 600) + 10 * MOD(v.VehicleID, 7),
    CASE WHEN v.OilFalg = '1' THEN 10 + MOD(r.X, 5) ELSE 0 END, CASE WHEN v.OilFalg = '1' THEN 6 + MOD(r.X, 3) ELSE 0 END,
    CASE WHEN v.OilFalg = '1' THEN 7.5 ELSE 0 END,
    CASE WHEN v.OilFalg = '3' THEN 18 + MOD(r.X, 6) ELSE 0 END, CASE WHEN v.OilFalg = '3' THEN 1.2 ELSE 0 END,
    CASE WHEN v.OilFalg = '3' AND MOD(r.X, 8) = 0 THEN 120 ELSE 0 END,
    CASE WHEN v.OilFalg = '2' THEN 9 + MOD(r.X, 4) ELSE 0 END, CASE WHEN v.OilFalg = '2' THEN 4.6 ELSE 0 END,
    CASE WHEN v.OilFalg = '2' THEN 7 + MOD(r.X, 3) ELSE 0 END
FROM (VALUES (1001, '1'), (1002, '3'), (2001, '3')) v(VehicleID, OilFalg) CROSS JOIN SYSTEM_RANGE(0, 47) r;

-- Master data of each vehicle beyond core.sql's vehicle table.
CREATE TABLE vehicle_base (VehicleID INT PRIMARY KEY, DeviceTypeID VARCHAR, DeviceTypeName VARCHAR, VelTypeName VARCHAR,
    ProduceDate VARCHAR, StateSign VARCHAR, EngineModel VARCHAR, OilName VARCHAR, UseYearLimit VARCHAR, VelColorName VARCHAR,
    ProvinceName VARCHAR, CityName VARCHAR, CTypeName VARCHAR, vTPMS VARCHAR, OwnerInfo VARCHAR);
INSERT INTO vehicle_base VALUES
    (1001, '3', 'KL-T808', '大型客车', '2017-06-18', '营运', 'YC6L310-50', '柴油', '10', '白色', '福建省', '厦门市', '旅游客车', '有', '厦门金旅客运'),
    (1002, '5', 'KL-E960', '纯电动城市客车', '2019-04-02', '营运', 'TZ368XSIN', '电', '8', '蓝色', '福建省', '厦门市', '公交客车', '有', '厦门金旅客运'),
    (1003, '3', 'KL-T808', '中型客车', '2016-11-09', '停运', 'WP7.270E51', '柴油', '10', '白色', '福建省', '厦门市', '旅游客车', '无', '厦门金旅客运'),
    (2001, '5', 'KL-E960', '纯电动城市客车', '2021-01-05', '营运', 'TZ300XSIN', '电', '8', '绿色', '福建省', '厦门市', '公交客车', '有', '鹭岛公交集团');

-- Settings edited in the app: the vehicle's own number and its low-battery threshold (SOC %).
CREATE TABLE vehicle_setting (VehicleID INT PRIMARY KEY, VehicleNo VARCHAR, LowBatteryThreshold VARCHAR);
INSERT INTO vehicle_setting VALUES (1001, 'JL-01', '20'), (1002, 'JL-02', '25'), (1003, 'JL-03', '20'), (2001, 'LD-01', '30');
