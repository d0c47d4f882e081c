-- Stand-in for the app's server store (not available), main part: each vehicle's day as the dashboard counts it
-- (generated for the 60 days before today: running or stopped, mileage, energy in L or kWh by its model, saving rate,
-- safety events, drive score, fault), each company's safety settings, and the app versions released.
CREATE TABLE dashboard_day (
    VehicleID INT, TheDate DATE, Running INT, Mileage DOUBLE, Energy DOUBLE, SavingRate DOUBLE, OverSpeed INT,
    RapidDecel INT, Fatigue INT, Coasting INT, Night INT, DriveScore INT, Fault INT, Refuel INT,
    PRIMARY KEY (VehicleID, TheDate));
INSERT INTO dashboard_day
    SELECT b.V_ID, b.TheDate, b.Running, b.Running * b.Km,
        b.Running * ROUND(b.Km * (CASE WHEN b.VehicleModel LIKE '%EV%' THEN 65 ELSE 24 END + MOD(b.N, 6)) / 100.0, 1),
        b.Running * ROUND(0.02 + MOD(b.N * 3, 9) / 100.0, 2), b.Running * MOD(b.N, 4), b.Running * MOD(b.N + b.V_ID, 3),
        b.Running * MOD(b.N, 2), b.Running * MOD(b.N * 2, 3), b.Running * MOD(b.N + 1, 2), b.Running * (78 + MOD(b.N * 7, 21)),
        CASE WHEN MOD(b.N, 7) = 0 THEN 1 ELSE 0 END,
        CASE WHEN b.Running = 1 AND b.VehicleModel NOT LIKE '%EV%' AND MOD(b.N, 3) = 0 THEN 1 ELSE 0 END
    FROM (SELECT v.V_ID, v.VehicleModel, DATEADD(DAY, -r.X, CURRENT_DATE) AS TheDate, v.V_ID + r.X AS N,
            CASE WHEN MOD(v.V_ID + r.X, 4) = 0 THEN 0 ELSE 1 END AS Running, 120 + MOD(v.V_ID * 11 + r.X * 17, 140) AS Km
        FROM vehicle v CROSS JOIN SYSTEM_RANGE(1, 60) r) b;

CREATE TABLE company_safety (CompanyID INT PRIMARY KEY, SafetySettingScore INT, SafetyLanguageCount INT);
INSERT INTO company_safety VALUES (1, 92, 12), (2, 86, 7);

CREATE TABLE app_version (VerCode INT PRIMARY KEY, VerName VARCHAR, ApkName VARCHAR, ReleaseTime VARCHAR);
INSERT INTO app_version VALUES (1, '1.0', 'longyi.apk', '2026-06-01 10:00:00');
