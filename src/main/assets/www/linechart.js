// 折线图：在canvas上按时间画一条或多条数值曲线（每条曲线按自己的范围缩放，纵轴刻度取第一条）
function drawLineChart(canvas, times, series) {
    var w = canvas.width = canvas.clientWidth || window.innerWidth;
    var h = canvas.height = canvas.clientHeight || 240;
    var ctx = canvas.getContext('2d');
    var left = 44, right = 8, top = 24, bottom = 28;
    ctx.clearRect(0, 0, w, h);
    ctx.font = '11px sans-serif';
    ctx.strokeStyle = '#999';
    ctx.beginPath();
    ctx.moveTo(left, top);
    ctx.lineTo(left, h - bottom);
    ctx.lineTo(w - right, h - bottom);
    ctx.stroke();
    var n = times.length;
    if (n === 0) {
        ctx.fillStyle = '#999';
        ctx.fillText('暂无数据', w / 2 - 24, h / 2);
        return;
    }
    function x(i) {
        return n === 1 ? (left + w - right) / 2 : left + i * (w - left - right) / (n - 1);
    }
    ctx.fillStyle = '#666';
    var step = Math.max(1, Math.ceil(n / 5));
    for (var i = 0; i < n; i += step) {
        ctx.fillText(String(times[i]), x(i) - 14, h - bottom + 14);
    }
    for (var s = 0; s < series.length; s++) {
        var values = series[s].values.map(Number);
        var min = Math.min.apply(null, values), max = Math.max.apply(null, values);
        if (!isFinite(min)) continue;
        if (max === min) { max += 1; min -= 1; }
        var y = function (v) { return h - bottom - (v - min) * (h - top - bottom) / (max - min); };
        if (s === 0) {
            ctx.fillStyle = '#666';
            ctx.fillText(String(Math.round(max * 10) / 10), 2, top + 4);
            ctx.fillText(String(Math.round(min * 10) / 10), 2, h - bottom);
        }
        ctx.strokeStyle = ctx.fillStyle = series[s].color;
        ctx.lineWidth = 2;
        ctx.beginPath();
        for (var j = 0; j < values.length && j < n; j++) {
            if (j === 0) ctx.moveTo(x(j), y(values[j])); else ctx.lineTo(x(j), y(values[j]));
        }
        ctx.stroke();
        ctx.fillText(series[s].label, left + 8 + s * 90, 14);
    }
}
